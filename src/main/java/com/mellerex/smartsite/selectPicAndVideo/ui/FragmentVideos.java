/*
 * Builds a date-grouped video grid from the files in the videos subfolder of the app's external
 * temp folder. Creating the view sets up a three-column sectioned grid and starts a loader on the
 * activity's LoaderManager. Each delivery runs myVideoFileRW, which reads the folder once while
 * isFirstin is true, merges files into one VideoBean per date label and sorts the groups newest
 * first. A text posted to the static myVideoHandler is checked at the next delivery and forces a
 * full rescan. Tapping a video opens PlayVideoActivity with the file path.
 */
package com.mellerex.smartsite.selectPicAndVideo.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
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
import com.mellerex.smartsite.activitys.mainPageFg.mypage.PlayVideoActivity;
import com.mellerex.smartsite.selectPicAndVideo.adapter.MyVideoAdapter;
import com.mellerex.smartsite.selectPicAndVideo.model.Video;
import com.mellerex.smartsite.selectPicAndVideo.model.VideoBean;
import com.mellerex.smartsite.selectPicAndVideo.utils.commentMethod;
import com.mellerex.smartsite.utils.Tools;
import com.truizlop.sectionedrecyclerview.SectionedSpanSizeLookup;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FragmentVideos extends Fragment {

    private OnFragmentInteractionListener mListener;
    /**
     * Public here, so code outside the class can read or reset it; true also lets init start the
     * loader.
     */
    public boolean isFirstin = true;
    private MyVideoAdapter myAdapter;
    /**
     * Shared by reference with MyVideoAdapter and rebuilt by each scan.
     */
    private List<VideoBean> videoBeanList = new ArrayList<>();
    //是否为多选模式
    private boolean isSelectAble;
    //载入的资源的种类
    private int loaderType;
    private RecyclerView lv;
    private TextView tv_no_content;

    /**
     *         前台 Fragment 响应消息的内容
     */
    public static String myVideoFragMeg = "";
    //定义全局 Handler，用于接收Activity发送的信息
    public static Handler myVideoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 202020) {
                myVideoFragMeg = msg.obj.toString().trim();
            }
        }
    };

    public FragmentVideos() {
        // Required empty public constructor
    }

    private LoaderManager.LoaderCallbacks<Cursor> mLoaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
        String[] projection = {MediaStore.Video.Media.DATA,   //数据
                MediaStore.Video.Media.DISPLAY_NAME,   //数据名称
                MediaStore.Video.Media.DURATION,     //时长
                MediaStore.Video.Media.SIZE,   //大小
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME     //文件夹名称
        };
        // Nine placeholders, one per entry in whereArgs; the two must stay equal in count. MIME
        // types are matched as exact strings.
        String where = MediaStore.Video.Media.MIME_TYPE + "=? or "
                + MediaStore.Video.Media.MIME_TYPE + "=? or "
                + MediaStore.Video.Media.MIME_TYPE + "=? or "
                + MediaStore.Video.Media.MIME_TYPE + "=? or "
                + MediaStore.Video.Media.MIME_TYPE + "=? or "
                + MediaStore.Video.Media.MIME_TYPE + "=? or "
                + MediaStore.Video.Media.MIME_TYPE + "=? or "
                + MediaStore.Video.Media.MIME_TYPE + "=? or "
                + MediaStore.Video.Media.MIME_TYPE + "=?";
        String[] whereArgs = {"video/mp4", "video/3gp", "video/aiv", "video/rmvb", "video/vob",
                "video/flv", "video/mkv", "video/mov", "video/mpg"};

        @NonNull
        @Override
        public Loader<Cursor> onCreateLoader(int i, @Nullable Bundle bundle) {
            // Rows come newest first by DATE_ADDED.
            return new CursorLoader(getActivity(),
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, where, whereArgs,
                    MediaStore.Video.Media.DATE_ADDED + " DESC");
        }

        @Override
        public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
            // The first delivery fills the list. Later ones only set the empty-text visibility
            // unless the refresh text matches below.
            myVideoFileRW();
            if ("通知更新-FragmentVideos".equals(myVideoFragMeg) && myVideoFragMeg != null && myVideoFragMeg != "") {
                // Empties the list and reopens the scan so groups are rebuilt rather than merged
                // twice. The message is cleared afterwards so one request causes one rescan.
                videoBeanList.removeAll(videoBeanList);
                isFirstin = true;
                myVideoFileRW();
                myAdapter.notifyDataSetChanged();
                myVideoFragMeg = "";
            }
        }

        @Override
        public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        }

        public void myVideoFileRW() {
            File mkdFile = new File(Tools.getTempFolderForExternalStorage(getActivity()), "/videos");
            //读取临时目录下 videos 文件夹中的视频，按日期分组
            if (mkdFile.exists() && isFirstin) {
                String fileAbsPath = mkdFile.getPath();
                Log.e("zhenzhen1", mkdFile.getPath());
                File fileB[] = mkdFile.listFiles();
                // A null or empty listing shows the empty text and leaves isFirstin true, so a
                // later delivery tries again.
                if (fileB != null && fileB.length >= 1) {
                    for (File fileC : fileB) {
                        Video video = new Video();
                        VideoBean bean = new VideoBean();
                        String bucket = fileC.getParent();
                        String path = fileC.getPath();
                        String name = fileC.getName();
                        video.setPath(path);
                        video.setName(name);
                        // Fixed date and id values and an empty thumbnail path; the group label
                        // comes from the file name.
                        video.setDate(1);
                        video.setId(-1);
                        video.setThumbPath("");
                        video.setFolderName(bucket);
                        video.setSelectAble(isSelectAble);
                        Log.e("zhenzhen", "bucket=" + bucket);
                        Log.e("zhenzhen", "path=" + path);
                        Log.e("zhenzhen", "name=" + name);
                        //日期
                        String date = commentMethod.cutTimeFromName(name);
                        date = commentMethod.yyyyMMddToMMdd(date);
                        Log.e("zhenzhen", "date=" + date);
                        List<Video> mVideos = new ArrayList<>();
                        // Removes the group with the same label and carries its videos ahead of
                        // the new one, so each label has one bean. Example: labels X, Y, X for
                        // files a, b, c end as [Y:b, X:a,c] before sorting.
                        if (videoBeanList.size() > 0) {
                            for (int i = 0; i < videoBeanList.size(); i++) {
                                VideoBean db = videoBeanList.get(i);
                                if (db.getDate().equals(date)) {
                                    mVideos.addAll(db.getVideoList());
                                    videoBeanList.remove(i);
                                }
                            }
                        }
                        mVideos.add(video);
                        bean.setDate(date);
                        bean.setVideoList(mVideos);
                        videoBeanList.add(bean);
                    }
                    // Sorted once after all files are merged; see MapComparator.
                    Collections.sort(videoBeanList, new MapComparator());
                    addVideosToAdapter();
                    // Set only after a non-empty scan.
                    isFirstin = false;
                } else {
                    tv_no_content.setVisibility(View.VISIBLE);
                }
            } else {
                // A missing folder on the first run shows the empty text. After a successful scan
                // it stays hidden.
                if (isFirstin) {
                    tv_no_content.setVisibility(View.VISIBLE);
                } else {
                    tv_no_content.setVisibility(View.GONE);
                }
            }
        }

    };

    /**
     * k becomes the loader id in the activity's LoaderManager, where an existing id is reused
     * rather than queried again. The lock is the activity, the same object FragmentImages locks.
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
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.site_fragment_videos, container, false);
        lv = (RecyclerView) view.findViewById(R.id.rv);
        tv_no_content = view.findViewById(R.id.tv_no_content);
        tv_no_content.setVisibility(View.GONE);

        Bundle bundle = getArguments();
        if (bundle != null) {
            isSelectAble = bundle.getBoolean(commentMethod.IS_SELECT_ABLE);
            // Defaults to 3 when the key is absent. With no arguments at all, loaderType stays 0
            // and isSelectAble false.
            loaderType = bundle.getInt(commentMethod.LOADER_TYPE, 3);
        }
        Log.e("zhenzhen", "====isSelectAble=video==" + isSelectAble);
        // Built on videoBeanList before init, so the first scan's notify reaches it.
        myAdapter = new MyVideoAdapter(getActivity(), videoBeanList);
        lv.setHasFixedSize(true);
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        // The lookup asks the sectioned adapter, per position, how many of the three columns each
        // row takes.
        SectionedSpanSizeLookup lookup = new SectionedSpanSizeLookup(myAdapter, layoutManager);
        layoutManager.setSpanSizeLookup(lookup);
        lv.setLayoutManager(layoutManager);

        lv.setAdapter(myAdapter);
        init(loaderType);
        myAdapter.setOnItemClickListener(new MyVideoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Video video) {
                //点击小视频的时候，去播放这个视频
                Uri strUri = Uri.parse(video.getPath());
                // The path string, parsed and turned back into a string, goes to PlayVideoActivity
                // under the key myVideoUri.
                Intent intent = new Intent(getActivity(), PlayVideoActivity.class);
                intent.putExtra("myVideoUri", strUri.toString());
                startActivity(intent);

            }
        });
        return view;

    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws on every resume, then focuses the root view so its key listener sees key events.
        myAdapter.notifyDataSetChanged();
        addVideosToAdapter();

        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reports back-key down as handled. Back-key up and every other key return false.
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
        // A host that does not implement OnFragmentInteractionListener fails at attach with a
        // RuntimeException.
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
        // After detach, onButtonPressed becomes a no-op.
        mListener = null;
    }

    /**
     * Sets a new adapter only when none exists. Otherwise it just redraws.
     */
    private void addVideosToAdapter() {
        if (myAdapter == null) {
            myAdapter = new MyVideoAdapter(getActivity(), videoBeanList);
            lv.setAdapter(myAdapter);
        } else {
            myAdapter.notifyDataSetChanged();
        }

    }

    class MapComparator implements Comparator<VideoBean> {

        /**
         * Reverse order: the label folds to month*100+day and the result is rhs minus lhs.
         * Example: 12月1日 is 1201 and 3月20日 is 320, so compare(3月20日, 12月1日) is 881 and December
         * sorts first.
         */
        public int compare(VideoBean lhs, VideoBean rhs) {

            // "M月d日" has no leading zeros, so month and day are compared as numbers.
            String[] l = lhs.getDate().split("[月日]"), r = rhs.getDate().split("[月日]");
            return Integer.parseInt(r[0]) * 100 + Integer.parseInt(r[1]) - Integer.parseInt(l[0]) * 100 - Integer.parseInt(l[1]);

        }
    }

    /**
     * Implemented by the host activity; onButtonPressed calls it only while attached.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
