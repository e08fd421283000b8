/*
 * Shows one fragment, images or videos as chosen by the CURRENT_INDEX extra, and lets the user
 * delete or share the items picked in it. Picks live in static lists on MyAdapter and
 * MyVideoAdapter, which this activity reads on each button press and resets after a delete. Delete
 * goes through a TipDialog whose TipsListener removes each file through the ContentResolver,
 * empties the picks and calls initFragment to swap in a new fragment. Sharing builds content URIs
 * through the FileProvider on API 24 and up and file URIs below, then opens the system chooser.
 * Leaving by back or cancel first posts a message to the fragment's static handler.
 */
package com.mellerex.smartsite.selectPicAndVideo.ui;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.mellerex.smartsite.R;
import com.mellerex.smartsite.selectPicAndVideo.adapter.MyAdapter;
import com.mellerex.smartsite.selectPicAndVideo.adapter.MyVideoAdapter;
import com.mellerex.smartsite.selectPicAndVideo.model.Image;
import com.mellerex.smartsite.selectPicAndVideo.model.Video;
import com.mellerex.smartsite.selectPicAndVideo.utils.commentMethod;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PicAndVideoManagerActivity extends AppCompatActivity implements View.OnClickListener, FragmentImages.OnFragmentInteractionListener, FragmentVideos.OnFragmentInteractionListener {

    private View v_delete;
    private View v_share;
    /**
     * Set once in onCreate to INDEX_IMAGE or INDEX_VIDEO; the title, fragment type, delete path
     * and share path are all chosen by it.
     */
    private int currIndex;

    private TextView tv_delete;
    private TextView tv_share;
    /**
     * Authority passed to FileProvider.getUriForFile; it must match a provider declared by the
     * app, or getUriForFile throws IllegalArgumentException.
     */
    public static final String SITE_AUTHORITY = "com.mellerex.smartsite.fileprovider";

    /**
     * Fragment now in fl_content; initFragment removes it before adding a new one, so the
     * container holds one at a time.
     */
    Fragment currentFragment = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.site_activity_pic_and_video_manager);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);

        v_delete = findViewById(R.id.v_delete);
        v_share = findViewById(R.id.v_share);

        findViewById(R.id.btn_delete).setOnClickListener(this);
        findViewById(R.id.btn_share).setOnClickListener(this);
        findViewById(R.id.btn_manager_cancel).setOnClickListener(this);
        findViewById(R.id.ll_back).setOnClickListener(this);

        int position = 0;
        Intent intent = getIntent();
        // A missing intent or missing extra falls back to the image list.
        if (intent != null && intent.hasExtra(PicSelectActivity.CURRENT_INDEX)) {
            currIndex = intent.getIntExtra(PicSelectActivity.CURRENT_INDEX, PicSelectActivity.INDEX_IMAGE);

        } else {
            currIndex = PicSelectActivity.INDEX_IMAGE;
        }

        // position goes into the fragment's bundle: 1 for images or 3 for videos on first show,
        // against 2 or 4 passed after a delete in onSure.
        if (currIndex == PicSelectActivity.INDEX_IMAGE) {
            position = 1;
            tv_title.setText("我的照片");
        } else {
            position = 3;
            tv_title.setText("我的录像");
        }

        // a list the system put back (after a rotation, say) is the one initFragment replaces
        currentFragment = getSupportFragmentManager().findFragmentById(R.id.fl_content);
        initFragment(position);
    }

    private void initFragment(int position) {
        // Only an attached fragment is removed; both transactions commit asynchronously, and the
        // remove is queued before the add so they run in that order.
        if (currentFragment != null && currentFragment.isAdded()) {

            getSupportFragmentManager().beginTransaction().remove(currentFragment).commit();
        }
        if (currIndex == PicSelectActivity.INDEX_IMAGE) {
            currentFragment = new FragmentImages();
        } else {
            currentFragment = new FragmentVideos();
        }
        // Flag true here, where PicSelectActivity passes false with the same position numbers for
        // the same fragment types.
        commentMethod.setBundle(currentFragment, true, position);

        getSupportFragmentManager().beginTransaction().add(R.id.fl_content, currentFragment).commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back and cancel both notify the fragment's handler before finishing.
            case R.id.btn_manager_cancel:
            case R.id.ll_back:
                sendNotif2FlashView();
                PicAndVideoManagerActivity.this.finish();
                break;
            case R.id.btn_delete:
                // The selections are static lists shared with the adapters; PicSelectActivity
                // empties them before opening this screen, so they hold only picks made here.
                List<Image> imageList = MyAdapter.getmSelectImages();
                List<Video> videoList = MyVideoAdapter.getmSelectVideos();

                // Only the list for the current mode is checked; an empty one stops with a toast
                // before any dialog opens.
                if (currIndex == PicSelectActivity.INDEX_IMAGE) {
                    if (imageList != null && imageList.size() < 1) {
                        commentMethod.showToast("还没选择", this);
                        return;
                    }
                }

                if (currIndex == PicSelectActivity.INDEX_VIDEO) {
                    if (videoList != null && videoList.size() < 1) {
                        commentMethod.showToast("还没选择", this);
                        return;
                    }
                }

                // The listener is set before show because TipDialog.onCreateDialog calls it at
                // once to fill in the texts; getFragmentManager is the framework manager that
                // TipDialog, a framework DialogFragment, needs, not the support one used for the
                // content fragment.
                final TipDialog dialog = new TipDialog();
                dialog.setListener(new TipsListener(dialog));
                dialog.show(getFragmentManager(), "");
                break;
            case R.id.btn_share:
                if (currIndex == PicSelectActivity.INDEX_IMAGE) {
                    List<Image> list = MyAdapter.getmSelectImages();
                    if (list.size() < 1) {
                        commentMethod.showToast("还没选图片", this);
                        return;
                    }
                    shareMultipleImage(list);

                } else if (currIndex == PicSelectActivity.INDEX_VIDEO) {
                    List<Video> list = MyVideoAdapter.getmSelectVideos();

                    if (list.size() < 1) {
                        commentMethod.showToast("还没选视频", this);
                        return;
                    }
                    // Videos go out one at a time through ACTION_SEND, so a pick of two or more is
                    // refused; the loop below then runs exactly once.
                    if (list.size() > 1) {
                        commentMethod.showToast("只能分享一个视频", this);
                        return;
                    }
                    for (Video model : list) {
                        shareSingleVideo(model);

                    }

                }
                break;
        }
    }

    /**
     * Each branch posts to the handler that its fragment publishes statically. If that handler is null,
     * sendMessage throws a NullPointerException.
     */
    private void sendNotif2FlashView() {
        Message msgNotify = new Message();
        if (currIndex == PicSelectActivity.INDEX_IMAGE) {

            Handler handler = FragmentImages.myImgHandler;
            msgNotify.what = 101010;
            msgNotify.obj = "通知更新-FragmentImages";
            handler.sendMessage(msgNotify);
        } else if (currIndex == PicSelectActivity.INDEX_VIDEO) {
            Handler handler = FragmentVideos.myVideoHandler;
            msgNotify.what = 202020;
            msgNotify.obj = "通知更新-FragmentVideos";
            handler.sendMessage(msgNotify);
        }
    }


    @Override
    public void onFragmentInteraction(Uri uri) {

        Log.e("zhenzhen", "====onFragmentInteraction====");
    }

    /**
     * Fills and answers the delete dialog; it reads currIndex of the enclosing activity, so the
     * texts and the action follow the same mode as the button that opened it.
     */
    class TipsListener implements TipDialog.TipsDialogListener {

        private TipDialog dialog;

        public TipsListener(TipDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void setText(TextView tv1, TextView tv2, Button b1, Button b2) {
            tv1.setText("提示");

            if (currIndex == PicSelectActivity.INDEX_IMAGE) {
                tv2.setText("确定删除这些图片");
            } else if (currIndex == PicSelectActivity.INDEX_VIDEO) {
                tv2.setText("确定删除这些视频");
            }


            b1.setText("删除");
            b2.setText("取消");
        }

        @Override
        public void onSure() {
            // Ends as 2 for images or 4 for videos and is passed to initFragment after the files
            // are gone.
            int position=0;
            if (currIndex == PicSelectActivity.INDEX_IMAGE) {
                position = 2;
                List<Image> list = MyAdapter.getmSelectImages();

                // An empty pick returns early and leaves the dialog open.
                if (list.size() < 1) {
                    commentMethod.showToast("您还没选择要删除的图片", PicAndVideoManagerActivity.this);
                    return;
                }
                for (Image model : list) {
                    Log.e("zhenzhen", "=========" + model.getPath());
                    // The result of deleteFile is not read; each path is tried in turn whatever
                    // happened to the one before.
                    deleteFile(model.getPath());
                }
                // Installing a new empty list drops the deleted items from the selection the
                // adapter reads.
                MyAdapter.setmSelectImages(new ArrayList<Image>());

            }
            if (currIndex == PicSelectActivity.INDEX_VIDEO) {
                position = 4;
                List<Video> list = MyVideoAdapter.getmSelectVideos();

                if (list.size() < 1) {
                    commentMethod.showToast("您还没选择要删除的视频", PicAndVideoManagerActivity.this);
                    return;
                }
                for (Video model : list) {
                    Log.e("zhenzhen", "=========" + model.getPath());
                    deleteVideoFile(model.getPath());
                }
                MyVideoAdapter.setmSelectVideos(new ArrayList<Video>());

            }
            // Rebuilds the fragment after deletion, then closes the dialog.
            initFragment(position);
            dialog.dismiss();

        }

        @Override
        public void onCancel() {

            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }


    /**
     * This overrides Context.deleteFile, so any call to deleteFile(String) on this activity runs
     * this media delete instead of removing an app-private file; it returns false in every case.
     */
    @Override
    public boolean deleteFile(String selectPath) {
        if (!TextUtils.isEmpty(selectPath)) {
            // API 24 and above: deletes through a FileProvider content URI for the file with an
            // empty selection, and logs the count the resolver returns.
            if (android.os.Build.VERSION.SDK_INT > 23) {
                File file = new File(selectPath);
                Uri contentUri = FileProvider.getUriForFile(this, SITE_AUTHORITY, file);
                ContentResolver contentResolver = getContentResolver();
                String urlmImage = "_data='" + selectPath + "'";

                int result = contentResolver.delete(contentUri, "", null);
                Log.e("zhenzhen", "删除文件="+result);
            } else {
                // Below API 24: deletes the MediaStore image row whose _data column equals the
                // path, passed as a bound argument.
                Uri urlImages = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                int result = getContentResolver().delete(urlImages, "_data=?", new String[]{selectPath});
                Log.e("zhenzhen", "删除文件="+result);
            }


        }

        return false;
    }


    /**
     * Same two paths as deleteFile, but against MediaStore.Video below API 24; returns true
     * whenever the resolver result is not -1, and false for an empty or null path.
     */
    public boolean deleteVideoFile(String selectPath) {
        if (!TextUtils.isEmpty(selectPath)) {
            Log.e("zhenzhen", "==android版本==" + android.os.Build.VERSION.SDK_INT);
//            Android 7.0 及以上版本
            int result=0;
            if (android.os.Build.VERSION.SDK_INT > 23) {
                File file = new File(selectPath);
                Uri contentUri = FileProvider.getUriForFile(this, SITE_AUTHORITY, file);
                String urlmImage = "_data='" + selectPath + "'";

                Log.e("zhenzhen", "url1=" + urlmImage);

                ContentResolver contentResolver = getContentResolver();
                result = contentResolver.delete(contentUri, "", null);
                Log.e("zhenzhen", "删除文件="+result);

            } else {
                Uri urlImages = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                ContentResolver contentResolver = getContentResolver();
                String urlmImages = "_data=?";
                result = contentResolver.delete(urlImages, urlmImages, new String[]{selectPath});
                Log.e("zhenzhen", "删除文件="+result);
                Log.e("zhenzhen", "url2=" + urlmImages);


            }

            if (result != -1) {
                return true;
            }

        }
        return false;
    }


    /**
     * 分享单个视频
     */
    private void shareSingleVideo(Video model) {
        if (model != null) {
            String selectPath = model.getPath();
            Uri shareUri;
            if (android.os.Build.VERSION.SDK_INT > 23) {
                File file = new File(selectPath);
                shareUri = FileProvider.getUriForFile(this, SITE_AUTHORITY, file);
            } else {
                shareUri = Uri.fromFile(new File(selectPath));
            }
            Intent imageIntent = new Intent();
            imageIntent.setAction(Intent.ACTION_SEND);
            imageIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
            imageIntent.setType("video/*");
            // createChooser shows a picker titled 分享到 every time rather than going straight to a
            // default app.
            startActivity(Intent.createChooser(imageIntent, "分享到"));

        }
    }

    /**
     * 分享多上多个图片
     */
    private void shareMultipleImage(List<Image> list) {
        // Builds one URI per picked image, with the same API split as shareSingleVideo, and sends
        // them all in one ACTION_SEND_MULTIPLE; an empty list does nothing.
        ArrayList<Uri> imageUris = new ArrayList<>();

        if (list.size() > 0) {

            for (Image model : list) {
                String selectPath = model.getPath();
                Log.e("zhenzhen", "path=" + selectPath);
                Uri imgUri;
                if (android.os.Build.VERSION.SDK_INT > 23) {
                    File file = new File(selectPath);
                    imgUri = FileProvider.getUriForFile(this, SITE_AUTHORITY, file);
                } else {
                    imgUri = Uri.fromFile(new File(selectPath));
                }

                imageUris.add(imgUri);
            }
            if (imageUris.size() > 0) {
                Intent imageIntent = new Intent();
                imageIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                imageIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
                imageIntent.setType("image/*");
                startActivity(Intent.createChooser(imageIntent, "分享到"));
            } else {
                commentMethod.showToast("分享异常", this);
            }
        }
    }

    /**
     * 分享多上多个视频
     */
    private void shareMultipleVideo(List<Video> list) {
        ArrayList<Uri> imageUris = new ArrayList<>();


        if (list.size() > 0) {

            for (Video model : list) {
                String selectPath = model.getPath();
                imageUris.add(Uri.fromFile(new File(selectPath)));
            }
            Intent imageIntent = new Intent();
            imageIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
            imageIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
            imageIntent.setType("video/*");
            startActivity(Intent.createChooser(imageIntent, "分享到"));

        }
    }


    /**
     * 删除单个文件
     *
     * @param filePath$Name 要删除的文件的文件名
     * @return 单个文件删除成功返回true，否则返回false
     */
    private boolean deleteSingleFile(String filePath$Name) {
        // Deletes the file on disk directly, not through the ContentResolver; a missing path or a
        // directory gives a toast and false.
        File file = new File(filePath$Name);
        // 如果文件路径所对应的文件存在，并且是一个文件，则直接删除
        if (file.exists() && file.isFile()) {
            if (file.delete()) {
                Log.e("--Method--", "Copy_Delete.deleteSingleFile: 删除单个文件" + filePath$Name + "成功！");
                return true;
            } else {
                Toast.makeText(getApplicationContext(), "删除单个文件" + filePath$Name + "失败！", Toast.LENGTH_SHORT).show();
                return false;
            }
        } else {
            Toast.makeText(getApplicationContext(), "删除单个文件失败：" + filePath$Name + "不存在！", Toast.LENGTH_SHORT).show();
            return false;

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("zhenzhen", "==mamager==onResume====");
    }
}
