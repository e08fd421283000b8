/*
 * Shows the image list and the video list as two pages of a ViewPager, with tab buttons and a
 * title that follow the page. currIndex holds the page on screen: it starts from the CURRENT_INDEX
 * extra, and both the tab buttons and the swipe listener update it. The manager button clears the
 * static selections in MyAdapter and MyVideoAdapter and opens PicAndVideoManagerActivity with
 * currIndex, so that screen opens in the same mode with nothing picked.
 */
package com.mellerex.smartsite.selectPicAndVideo.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.mellerex.smartsite.R;
import com.mellerex.smartsite.activitys.BaseMainActivity;
import com.mellerex.smartsite.adapters.CommonPageAdapter;
import com.mellerex.smartsite.selectPicAndVideo.adapter.MyAdapter;
import com.mellerex.smartsite.selectPicAndVideo.adapter.MyVideoAdapter;
import com.mellerex.smartsite.selectPicAndVideo.model.Image;
import com.mellerex.smartsite.selectPicAndVideo.model.Video;
import com.mellerex.smartsite.selectPicAndVideo.utils.commentMethod;

import java.util.ArrayList;
import java.util.List;

public class PicSelectActivity extends BaseMainActivity implements View.OnClickListener, FragmentImages.OnFragmentInteractionListener, FragmentVideos.OnFragmentInteractionListener {
    private ViewPager vp_Video_Pic;
    private List<Fragment> fragments = new ArrayList<>();
    private CommonPageAdapter adapter;

    private View v_pic;
    private View v_video;
    private int currIndex;

    private TextView tv_title;
    private TextView tv_pic;
    private TextView tv_video;

    /**
     * INDEX_IMAGE and INDEX_VIDEO double as page positions, matching the order the fragments are
     * added below; CURRENT_INDEX is the extra key that PicAndVideoManagerActivity also reads.
     */
    public   static final int INDEX_IMAGE=0;
    public   static final int INDEX_VIDEO=1;
    public   static final String CURRENT_INDEX="currIndex";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.site_activity_pic_select);
        Log.e("zhenzhen", "==========activity=====onCreate=========");
        vp_Video_Pic = (ViewPager) findViewById(R.id.vp_Video_Pic);
        tv_title = (TextView) findViewById(R.id.tv_title);
        v_pic = findViewById(R.id.v_pic);
        v_video = findViewById(R.id.v_video);
        tv_pic = (TextView) findViewById(R.id.tv_pic);
        tv_video = (TextView) findViewById(R.id.tv_video);
        findViewById(R.id.btn_video).setOnClickListener(this);
        findViewById(R.id.btn_pic).setOnClickListener(this);
        findViewById(R.id.btn_mamager).setOnClickListener(this);
        findViewById(R.id.ll_back).setOnClickListener(this);


        FragmentImages fragmentImages = new FragmentImages();
        // Positions 1 and 3 with flag false, where the manager uses true with the same numbers.
        commentMethod.setBundle(fragmentImages, false, 1);
        FragmentVideos fragmentVideos = new FragmentVideos();
        commentMethod.setBundle(fragmentVideos, false, 3);
        // The add order fixes the pages: images at 0, videos at 1.
        fragments.add(fragmentImages);
        fragments.add(fragmentVideos);

        Intent intent = getIntent();
        if (intent != null && intent.hasExtra(CURRENT_INDEX)) {
            currIndex = intent.getIntExtra(CURRENT_INDEX, INDEX_IMAGE);

        } else {
            currIndex = INDEX_IMAGE;
        }

        adapter = new CommonPageAdapter(getSupportFragmentManager(), fragments);
        vp_Video_Pic.setAdapter(adapter);
        vp_Video_Pic.addOnPageChangeListener(new MyPageChangeListener());
        // With INDEX_IMAGE the limit is 0, which ViewPager raises to its minimum of 1; with only
        // two pages, both stay alive either way.
        vp_Video_Pic.setOffscreenPageLimit(currIndex);
        vp_Video_Pic.setCurrentItem(currIndex);

        if (currIndex == INDEX_IMAGE) {
            selectPic();

        } else {
            selectVideo();

        }
    }


    private void selectPic() {
        v_pic.setBackgroundResource(R.drawable.site_pic_yes);
        v_video.setBackgroundResource(R.drawable.site_video_no);
        tv_title.setText("我的照片");
    }

    private void selectVideo() {
        v_pic.setBackgroundResource(R.drawable.site_pic_no);
        v_video.setBackgroundResource(R.drawable.site_video_yes);
        tv_title.setText("我的录像");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                PicSelectActivity.this.finish();
                break;
            case R.id.btn_mamager:
                List<Image> imageLists = MyAdapter.getmSelectImages();
                List<Video> videoLists = MyVideoAdapter.getmSelectVideos();
                // clear empties the old list object too, so any code still holding it sees no
                // picks; then a new list is installed.
                if (imageLists != null) {
                    imageLists.clear();
                    MyAdapter.setmSelectImages(new ArrayList<Image>());
                }
                if (videoLists != null) {
                    videoLists.clear();
                    MyVideoAdapter.setmSelectVideos(new ArrayList<Video>());
                }
                Intent intent = new Intent(this, PicAndVideoManagerActivity.class);
                intent.putExtra(CURRENT_INDEX, currIndex);
//                确定当前的viewpager的位置
                startActivity(intent);
                break;

            case R.id.btn_video:
                // setCurrentItem calls onPageSelected when the page changes, which repaints the
                // tabs again; the direct call also covers a tap on the tab already shown.
                selectVideo();
                currIndex = INDEX_VIDEO;
                vp_Video_Pic.setCurrentItem(currIndex);

                break;
            case R.id.btn_pic:

                currIndex = INDEX_IMAGE;
                vp_Video_Pic.setCurrentItem(currIndex);

                selectPic();
                break;
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }


    public class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        /*页面切换后调用*/
        @Override
        public void onPageSelected(int arg0) {
            Log.e("zhenzhen", "======onPageSelected position======" + arg0);
            // Swipes keep currIndex in step with the page, so the manager button sends the page in
            // view.
            currIndex = arg0;
            if (currIndex == INDEX_IMAGE) {
                selectPic();
            }
            if (currIndex == INDEX_VIDEO) {
                selectVideo();
            }
        }

        /*页面切换时调用*/

        @Override

        public void onPageScrolled(int arg0, float arg1, int arg2) {
            Log.e("zhenzhen", "======onPageScrolled arg0=" + arg0 + ",arg1=" + arg1 + ",arg2=" + arg2);

        }

        /***
         * 滑动状态改变时调用
         */

        @Override

        public void onPageScrollStateChanged(int arg0) {
            Log.e("zhenzhen", "======onPageScrollStateChanged arg0======" + arg0);

        }

    }


}
