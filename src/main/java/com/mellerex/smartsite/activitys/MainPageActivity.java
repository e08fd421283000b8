/*
 * Hosts the app's four-tab main screen: a pager holding four fragments, plus a bottom bar whose
 * highlighted button follows the current page. currIndex records the visible tab. Bottom-bar
 * clicks, goToThreePage calls from fragments and the pager's page-change callback all update
 * currIndex together with MainBottonManager. onResume and the back key read currIndex. They use it
 * to trigger the video fragment's replay or back handling, or the web fragment's history, before
 * falling back to the two-press exit in goOut.
 */
package com.mellerex.smartsite.activitys;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellerex.smartsite.R;
import com.mellerex.smartsite.activitys.mainPageFg.MainFragment;
import com.mellerex.smartsite.activitys.mainPageFg.OnFragmentInteractionListener;
import com.mellerex.smartsite.activitys.mainPageFg.VideoDkFragment;
import com.mellerex.smartsite.activitys.mainPageFg.WebFragment;
import com.mellerex.smartsite.activitys.mainPageFg.mypage.MyPageMainFragment;
import com.mellerex.smartsite.adapters.CommonPageAdapter;
import com.mellerex.smartsite.models.mainPage.MainBottonModel;
import com.mellerex.smartsite.netTools.NetService;
import com.mellerex.smartsite.utils.L;
import com.mellerex.smartsite.utils.MainBottonManager;
import com.mellerex.smartsite.utils.Tools;
import com.mellerex.smartsite.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class MainPageActivity extends BaseMainActivity implements OnFragmentInteractionListener {

    /** 两次返回键退出标示 */
    public long				mExitTime				= 0;
    /**
     * Highlights one bottom button by index; it is built in initBottomBotton, which logic() calls
     * before its first selectBotton.
     */
    private MainBottonManager mainBottonManager = null;
    /**
     * Index of the visible page, 0 to 3, in the order the pages are added to fragments in logic().
     */
    private int currIndex=0;
    private NoScrollViewPager vp = null;
    private ImageView talkBottomImage,contactBottomImage,msgBottomImage,mypageBottomImage;
    private TextView talkBottomText,contactBottomText,msgBottomText,mypageBottomText;
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private CommonPageAdapter adapter = null;
    private NetService netService = null;
    // Handler的what
    private static final int REPLAY_FLAG = 6000001;
    /**
     * Kept as fields, unlike the other two pages, because onResume, handleMessage, onBackPressed
     * and goOut reach into these fragments directly.
     */
    private WebFragment webFragment;
    private VideoDkFragment videoFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_page);
    }

    @Override
    protected void initView() {
         // logic() and initBottomBotton read these views, so this must have run before logic().
         vp = (NoScrollViewPager)this.findViewById(R.id.main_page_content);

         talkBottomImage = (ImageView)this.findViewById(R.id.bottom_menu_talkback_image);
         contactBottomImage = (ImageView)this.findViewById(R.id.bottom_menu_contact_image2);
         msgBottomImage = (ImageView)this.findViewById(R.id.bottom_menu_msg_image2);
         mypageBottomImage = (ImageView)this.findViewById(R.id.bottom_menu_mypage_image);

        talkBottomText = (TextView)this.findViewById(R.id.bottom_menu_talkback_text);
        contactBottomText = (TextView)this.findViewById(R.id.bottom_menu_contact_text2);
        msgBottomText = (TextView)this.findViewById(R.id.bottom_menu_msg_text2);
        mypageBottomText = (TextView)this.findViewById(R.id.bottom_menu_mypage_text);
    }

    @Override
    protected void logic() {
        //添加页面
        webFragment = new WebFragment();
        videoFragment = new VideoDkFragment();
        // The add order fixes the page indices: 0 MainFragment, 1 videoFragment, 2 webFragment, 3
        // MyPageMainFragment. buttombarOnClick, onBackPressed, goToThreePage and handleMessage
        // hard-code these numbers.
        fragments.add(new MainFragment());
        fragments.add(videoFragment);
        fragments.add(webFragment);
        fragments.add(new MyPageMainFragment());
        adapter = new CommonPageAdapter(getSupportFragmentManager(),fragments);
        vp.setAdapter(adapter);
        vp.addOnPageChangeListener(new MyPageChangeListener());
        // With four pages, a limit of 3 keeps the fragment of every non-visible page alive, so
        // none is torn down when the tab changes.
        vp.setOffscreenPageLimit(3);

        initBottomBotton();
        currIndex = 0;
        mainBottonManager.selectBotton(currIndex);
        vp.setCurrentItem(currIndex);
        vp.setScroll(false);
        Tools.verifyStoragePermissions(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        L.w("tan","mainPage onResume="+ videoFragment.fragmentOnResume );
        // The replay check is posted for 100 ms later rather than done here, so it reads currIndex
        // and the video fragment's fragmentOnResume flag as they stand then.
        mHandler.sendEmptyMessageDelayed(REPLAY_FLAG,100);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case REPLAY_FLAG:
                // Replays only when the video tab is visible and the fragment reports itself
                // resumed; on other tabs the message does nothing.
                if( currIndex == 1 && null != videoFragment && videoFragment.fragmentOnResume){
                    videoFragment.rePlay();
                }

                break;
        }

    }



    /**
     * Builds one model per button in the same order as the pages, so selectBotton(i) highlights
     * the button for page i. Each model pairs normal and active icons with the shared default and
     * active text colours.
     */
    private void initBottomBotton(){
        int defaultColor = this.getResources().getColor(R.color.main_botton_default_text_color);
        int activeColor = this.getResources().getColor(R.color.main_botton_select_text_color);
        List<MainBottonModel> models = new ArrayList<MainBottonModel>();
        MainBottonModel model = new MainBottonModel(talkBottomImage,talkBottomText,
                R.drawable.check_main_home_normal,R.drawable.check_main_home_active,defaultColor,activeColor);

        MainBottonModel model2 = new MainBottonModel(contactBottomImage,contactBottomText,
                R.drawable.check_main_video_normal,R.drawable.check_main_video_active,defaultColor,activeColor);

        MainBottonModel model3 = new MainBottonModel(msgBottomImage,msgBottomText,
                R.drawable.check_main_data_normal,R.drawable.check_main_data_active,defaultColor,activeColor);

        MainBottonModel model4 = new MainBottonModel(mypageBottomImage,mypageBottomText,
                R.drawable.check_main_user_normal,R.drawable.check_main_user_active,defaultColor,activeColor);

        models.add(model);
        models.add(model2);
        models.add(model3);
        models.add(model4);
        mainBottonManager = new MainBottonManager(models);
    }
    /**
     * Maps each bottom-bar container id to its page index, moves the pager and highlights the
     * button; any other view id is ignored.
     */
    public void buttombarOnClick(View v){
        switch (v.getId()){
            case R.id.bottom_menu_ll_talkback:
                currIndex = 0;
                vp.setCurrentItem(currIndex);
                mainBottonManager.selectBotton(currIndex);
                break;
            case R.id.bottom_menu_ll_contact:
                currIndex = 1;
                vp.setCurrentItem(currIndex);
                mainBottonManager.selectBotton(currIndex);
                break;
            case R.id.bottom_menu_ll_msg:
                currIndex = 2;
                vp.setCurrentItem(currIndex);
                mainBottonManager.selectBotton(currIndex);
                break;
            case R.id.bottom_menu_ll_mypage:
                currIndex = 3;
                vp.setCurrentItem(currIndex);
                mainBottonManager.selectBotton(currIndex);
                break;
        }
    }

    @Override
    public void onFragmentInteraction(String uri) {
    }
    public class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) {
        }
        /**
         * Keeps currIndex and the highlighted button in step whenever the pager changes page,
         * whatever moved it.
         */
        public void onPageSelected(int position) {
            L.i("tan", "onPageSelected position="+position);
            currIndex = position;
            mainBottonManager.selectBotton(currIndex);
        }
        public void onPageScrollStateChanged(int arg0) {
            L.i("tan", "onPageScrollStateChanged arg0="+arg0);
        }

    }

    /**
     * 跳转到第三页网页界面
     */
    @Override
    public void  goToThreePage(){
        // Lets a fragment switch to the web page at index 2, updating the same state as a
        // bottom-bar click.
        L.w("tan","goToThreePage");
        currIndex = 2;
        vp.setCurrentItem(currIndex);
        mainBottonManager.selectBotton(currIndex);
    }



    @Override
    public void onBackPressed() {

        // On the web tab, the back key first walks back through the WebView history; only when
        // there is none does it fall through to the exit logic.
        if(currIndex==2){
            if( webFragment!=null && webFragment.myWebView!=null && webFragment.myWebView.canGoBack() ){
                webFragment.myWebView.goBack();
                return;

            }
        }
        // On the resumed video tab the fragment sees the key first: when onBackPressedFrag returns
        // false the exit logic runs, when true nothing more happens, and either way the method
        // returns here.
        if(currIndex == 1 && null!=videoFragment && videoFragment.fragmentOnResume ){
            if(!videoFragment.onBackPressedFrag()){
                goOut();
            }
            return;
        }
        goOut();
    }

    private void goOut() {
        // Exit needs two presses within 2800 ms. mExitTime starts at 0, so the first press always
        // shows the toast and records the time. For example, a second press 1500 ms later finishes
        // the activity, while one 3000 ms later only shows the toast again and restarts the
        // window.
        if (System.currentTimeMillis() - mExitTime > 2800) {
            showToast("\u518d\u6309\u4e00\u6b21\u8fd4\u56de\u952e\uff0c\u5207\u6362\u5230\u540e\u53f0\u8fd0\u884c");
            mExitTime = System.currentTimeMillis();
        } else {
            if( webFragment!=null && webFragment.myWebView!=null ){
                webFragment.myWebView.setWebViewClient(null);

            }
            finish();
        }
    }


}
