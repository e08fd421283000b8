/*
 * Builds a date-grouped image grid from the files in the pictures subfolder of the app's external
 * temp folder. Creating the view sets up a three-column sectioned grid and starts a loader on the
 * activity's LoaderManager. Each time that loader delivers, myImgFileRW scans the folder, merges
 * files into one ImageBean per date label, sorts the groups newest first and notifies the adapter.
 * isFirstin lets that scan run only once, until another component posts a refresh text to the
 * static myImgHandler; the text is acted on at the next delivery. Tapping an image inserts it into
 * the media store and opens the returned URI in a viewer.
 */
package com.mellerex.smartsite.selectPicAndVideo.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mellerex.smartsite.R;
import com.mellerex.smartsite.selectPicAndVideo.adapter.MyAdapter;
import com.mellerex.smartsite.selectPicAndVideo.model.Image;
import com.mellerex.smartsite.selectPicAndVideo.model.ImageBean;
import com.mellerex.smartsite.selectPicAndVideo.utils.commentMethod;
import com.mellerex.smartsite.utils.L;
import com.mellerex.smartsite.utils.Tools;
import com.truizlop.sectionedrecyclerview.SectionedSpanSizeLookup;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FragmentImages extends Fragment {
    //定义全局 Handler，用于接收Activity发送的信息
    public static Handler myImgHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 101010) {
                myImgFragMeg = msg.obj.toString().trim();
                L.e("xsi", " ----》 收到通知，内容是= " + myImgFragMeg);
            }
        }
    };
    /**
     *         前台 Fragment 响应消息的内容
     */
    public static String myImgFragMeg = "";
    private OnFragmentInteractionListener mListener;

    /**
     * True until a scan has filled the list. While it is false, init starts no loader and
     * myImgFileRW does not rescan. Only the refresh-message path sets it back to true.
     */
    private boolean isFirstin = true;
    private MyAdapter myAdapter;
    /**
     * Handed to MyAdapter by reference, so every edit here reaches the grid after
     * notifyDataSetChanged.
     */
    private List<ImageBean> imageBeanList = new ArrayList<>();

    //是否为多选模式
    private boolean isSelectAble;
    //载入的资源的种类
    private int loaderType;
    private RecyclerView lv;
    private TextView tv_no_content;

    public FragmentImages() {
        // Required empty public constructor
    }

    private LoaderManager.LoaderCallbacks<Cursor> mLoaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
        private final String[] IMAGE_PROJECTION = {MediaStore.Images.Media.DATA,   //数据
            MediaStore.Images.Media.DISPLAY_NAME,   //数据名称
            MediaStore.Images.Media.DATE_ADDED,     //添加日期
            MediaStore.Images.Media._ID,     //ID
            MediaStore.Images.Media.MINI_THUMB_MAGIC,   //缩略图
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME     //文件夹名称
        };

        @NonNull
        @Override
        public Loader<Cursor> onCreateLoader(int i, @Nullable Bundle bundle) {
            Log.e("zhenzhen2", "===onCreateLoader");
            // Index 2 of the projection is DATE_ADDED, so rows come newest first. The query has no
            // selection and covers every external image.
            return new CursorLoader(getActivity(),
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_PROJECTION, null, null,
                IMAGE_PROJECTION[2] + " DESC");
        }

        @Override
        public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
            Log.e("zhenzhen2", "===onLoadFinished");
            // On the first delivery this fills the list. On later ones isFirstin is false, so it
            // only updates the empty-text visibility.
            myImgFileRW();
            // The text is compared, so any string with these words refreshes. The null and empty
            // checks after it never change the result.
            if ("通知更新-FragmentImages".equals(myImgFragMeg) && myImgFragMeg != null && myImgFragMeg != "") {
                // Clearing the list and resetting isFirstin makes the second scan rebuild every
                // group from nothing instead of merging into the old ones. Clearing the message
                // afterwards stops the next delivery from rescanning again.
                imageBeanList.removeAll(imageBeanList);
                isFirstin = true;
                myImgFileRW();
                myAdapter.notifyDataSetChanged();
                myImgFragMeg = "";
            }
        }

        @Override
        public void onLoaderReset(@NonNull Loader<Cursor> loader) {
            Log.e("zhenzhen2", "===onLoaderReset");
        }

        public void myImgFileRW() {
            File mkdFile = new File(Tools.getTempFolderForExternalStorage(getActivity()), "/pictures");
            //读取临时目录下 pictures 文件夹中的图片，按日期分组
            if (mkdFile.exists() && isFirstin) {
                String fileAbsPath = mkdFile.getPath();
                File fileB[] = mkdFile.listFiles();
                // listFiles gives null when the path cannot be listed. Both null and an empty
                // folder show the empty text, and isFirstin stays true, so a later delivery tries
                // again.
                if (fileB != null && fileB.length >= 1) {
                    for (File fileC : fileB) {
                        Image localImage = new Image();
                        ImageBean localImageBean = new ImageBean();
                        //文件夹名称
                        String localFileFolderName = fileC.getParent();
                        //文件路径
                        String localFileAbsPath = fileC.getPath();
                        //文件名
                        String localFileName = fileC.getName();
                        localImage.setPath(localFileAbsPath);
                        localImage.setName(localFileName);
                        // Folder files get fixed date and id values and an empty thumbnail path;
                        // grouping uses the label cut from the file name instead.
                        localImage.setDate(1);
                        localImage.setId(-1);
                        localImage.setThumbPath("");
                        localImage.setFolderName(localFileFolderName);
                        // The multi-select flag is copied into each Image at scan time, so it must
                        // be read from the arguments before the loader delivers.
                        localImage.setSelectAble(isSelectAble);

                        Log.e("zhenzhen", "bucket=" + localFileFolderName);
                        Log.e("zhenzhen", "path=" + localFileAbsPath);
                        Log.e("zhenzhen", "name=" + localFileName);
                        //日期
                        String date = commentMethod.cutTimeFromName(localFileName);
                        List<Image> mImages = new ArrayList<>();
                        date = commentMethod.yyyyMMddToMMdd(date);
                        // Any group with the same label is removed and its images copied ahead of
                        // the new one, then a fresh bean is appended, so there is one bean per
                        // label. Example: files a, b, c with labels X, Y, X give [X:a], then [X:a,
                        // Y:b], then [Y:b, X:a,c].
                        if (imageBeanList.size() > 0) {
                            for (int i = 0; i < imageBeanList.size(); i++) {
                                ImageBean db = imageBeanList.get(i);
                                if (db.getDate().equals(date)) {
                                    mImages.addAll(db.getImageList());
                                    imageBeanList.remove(i);
                                }
                            }
                        }
                        mImages.add(localImage);
                        localImageBean.setDate(date);
                        localImageBean.setImageList(mImages);

                        imageBeanList.add(localImageBean);
                    }
                    // Sorting runs once after every file is merged, so group order depends only on
                    // the labels.
                    Collections.sort(imageBeanList, new MapComparator());
                    addImagesToAdapter();
                    // Set only after a non-empty scan.
                    isFirstin = false;
                } else {
                    //文件夹里面啥都没有
                    tv_no_content.setVisibility(View.VISIBLE);
                }

            } else {
                // A missing folder on the first run shows the empty text. Once a scan has filled
                // the list, later deliveries hide it.
                if (isFirstin) {
                    tv_no_content.setVisibility(View.VISIBLE);
                } else {
                    tv_no_content.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * k is the loader id, taken from the LOADER_TYPE argument. The default is 1 here and 3 in
     * FragmentVideos, and both fragments use the activity's LoaderManager. initLoader reuses a
     * loader that already has that id. Both fragments lock the same activity object here.
     */
    public void init(int k) {
        if (isFirstin) {
            synchronized (getActivity()) {
                LoaderManager mLoaderManager = getActivity().getSupportLoaderManager();
                mLoaderManager.initLoader(k, null, mLoaderCallbacks);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.w("zhenzhen", "===这是2019.9.2增加的Log===Fragment===onCreate===   =======");
        Log.e("zhenzhen", "======Fragment===onCreate===   =======");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("zhenzhen", "======Fragment===onCreateView==========");
        View view = inflater.inflate(R.layout.site_fragment_images, container, false);


        lv = view.findViewById(R.id.lv);
        tv_no_content = view.findViewById(R.id.tv_no_content);
        tv_no_content.setVisibility(View.GONE);
        // Without arguments, isSelectAble stays false and loaderType stays 0, which then becomes
        // the loader id.
        Bundle bundle = getArguments();
        if (bundle != null) {
            isSelectAble = bundle.getBoolean(commentMethod.IS_SELECT_ABLE);
            loaderType = bundle.getInt(commentMethod.LOADER_TYPE, 1);
        }

        // The adapter is built on the list the scan fills, before init starts the loader, so the
        // scan's notify reaches it.
        myAdapter = new MyAdapter(getActivity(), imageBeanList);
        lv.setHasFixedSize(true);
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        // The lookup asks the sectioned adapter, position by position, how many of the three
        // columns each row takes.
        SectionedSpanSizeLookup lookup = new SectionedSpanSizeLookup(myAdapter, layoutManager);
        layoutManager.setSpanSizeLookup(lookup);
        lv.setLayoutManager(layoutManager);
        lv.setAdapter(myAdapter);
        init(loaderType);

        myAdapter.setOnItemClickListener(new MyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Image image) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // insertImage adds a new media store entry from the decoded bitmap on every tap,
                // and its returned content URI string is what the viewer opens.
                Bitmap bitmap = BitmapFactory.decodeFile(image.getPath());

                String uriString = MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), bitmap, null, null);                //调用这个保存图片的专用函数来保存并接收返回值
                Log.e("zhenzhen", "uriString=" + uriString);

                intent.setDataAndType(Uri.parse(uriString), "image/*");
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the grid each time the fragment comes back. The root view is then made focusable
        // and focused so its key listener receives key events.
        myAdapter.notifyDataSetChanged();
        addImagesToAdapter();

        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back-key down events are reported as handled. The up event and every other key
                // return false.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else
                    return false;
            }
        });
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement OnFragmentInteractionListener; any other host fails at attach
        // with a RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so onButtonPressed does nothing after detach.
        mListener = null;
    }

    /**
     * Creates and sets the adapter only if none exists. Otherwise it redraws from imageBeanList.
     */
    private void addImagesToAdapter() {
        if (myAdapter == null) {
            myAdapter = new MyAdapter(getActivity(), imageBeanList);
            lv.setAdapter(myAdapter);
        } else {
            myAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Compares the dates in reverse, so the latest date comes first.
     */
    class MapComparator implements Comparator<ImageBean> {

        /**
         * Each label splits into month and day, which fold into month*100+day, and the result is
         * rhs minus lhs. Example: 10月15日 gives 1015 and 9月2日 gives 902, so compare(9月2日, 10月15日)
         * is 113 and 10月15日 sorts first. The year plays no part.
         */
        public int compare(ImageBean lhs, ImageBean rhs) {

            // "M月d日" has no leading zeros, so month and day are compared as numbers.
            String[] l = lhs.getDate().split("[月日]"), r = rhs.getDate().split("[月日]");
            return Integer.parseInt(r[0]) * 100 + Integer.parseInt(r[1]) - Integer.parseInt(l[0]) * 100 - Integer.parseInt(l[1]);

        }
    }

    /**
     * Implemented by the host activity; onButtonPressed is its only caller here.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
