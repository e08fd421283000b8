/*
 * Exercises the main page and its four-tab bottom bar, starting from preferences seeded the way a
 * finished login leaves them, so the login screen is never run. setUp starts the stub server,
 * grants storage permissions and writes a login result and an account profile. It then builds the
 * activity and finds the view pager that every check reads. The helpers turn page state into
 * assertions: assertSelected checks the highlight, web finds a tab's web view and next returns the
 * intent just started. next idles the main looper first, so any start queued on the main thread
 * has been recorded. The tests cover tab switching, the back-press rules, the JavaScript bridges
 * on the two web tabs, reloading after failed loads and the "my" page.
 */
package com.mellerex.smartsite.activitys;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellerex.smartsite.R;
import com.mellerex.smartsite.TestEnv;
import com.mellerex.smartsite.activitys.h5.MyWebViewActivity;
import com.mellerex.smartsite.activitys.mainPageFg.MainFragment;
import com.mellerex.smartsite.activitys.mainPageFg.WebFragment;
import com.mellerex.smartsite.activitys.mainPageFg.mypage.AboutUSActivity;
import com.mellerex.smartsite.activitys.mainPageFg.mypage.MyInfoActivity;
import com.mellerex.smartsite.constant.AppConstant;
import com.mellerex.smartsite.utils.MySharedPreferences;
import com.mellerex.smartsite.widget.NoScrollViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.CmsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainPageActivityTest {

    /**
     * A minimal login reply with code 0 and a token; both JS bridges must hand back this exact
     * string from getUserInfo.
     */
    private static final String LOGIN_RESULT = "{\"code\":0,\"data\":{\"token\":\"t1\"}}";
    /**
     * ITEMS, ICONS, TEXTS and DRAWABLES are parallel: index i in each describes the same tab, and
     * i is also the pager page that tab selects.
     */
    private static final int[] ITEMS = {R.id.bottom_menu_ll_talkback, R.id.bottom_menu_ll_contact,
            R.id.bottom_menu_ll_msg, R.id.bottom_menu_ll_mypage};
    private static final int[] ICONS = {R.id.bottom_menu_talkback_image, R.id.bottom_menu_contact_image2,
            R.id.bottom_menu_msg_image2, R.id.bottom_menu_mypage_image};
    private static final int[] TEXTS = {R.id.bottom_menu_talkback_text, R.id.bottom_menu_contact_text2,
            R.id.bottom_menu_msg_text2, R.id.bottom_menu_mypage_text};
    /**
     * Each row is {normal, active}; assertSelected uses column 1 only for the selected tab.
     */
    private static final int[][] DRAWABLES = {
            {R.drawable.check_main_home_normal, R.drawable.check_main_home_active},
            {R.drawable.check_main_video_normal, R.drawable.check_main_video_active},
            {R.drawable.check_main_data_normal, R.drawable.check_main_data_active},
            {R.drawable.check_main_user_normal, R.drawable.check_main_user_active}};

    private CmsServer server;
    private MainPageActivity activity;
    private NoScrollViewPager pager;

    @Before
    public void setUp() throws Exception {
        server = TestEnv.startServer();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // what login leaves behind
        MySharedPreferences.getInstance(app).store(AppConstant.SP_LOGIN_RESULT, LOGIN_RESULT);
        // commit writes synchronously, so the profile is already stored when the activity reads it
        // during setup.
        app.getSharedPreferences("sp_File_uAcc", Context.MODE_PRIVATE).edit()
                .putString("sp_uAcc_nameKey", "Wang Wu").putString("sp_uAcc_phoneNumKey", "13800000001").commit();
        // setup runs create, start and resume, so the fragments and their web views exist before
        // any test step.
        activity = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        pager = (NoScrollViewPager) activity.findViewById(R.id.main_page_content);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * For index 2, say: the pager must be on page 2, tab 2 must show its active drawable and the
     * select colour, and tabs 0, 1 and 3 must show their normal drawables and the default colour.
     */
    private void assertSelected(int index) {
        assertEquals(index, pager.getCurrentItem());
        for (int i = 0; i < 4; i++) {
            ImageView icon = (ImageView) activity.findViewById(ICONS[i]);
            int color = activity.getResources().getColor(i == index
                    ? R.color.main_botton_select_text_color : R.color.main_botton_default_text_color);
            assertEquals("icon " + i, DRAWABLES[i][i == index ? 1 : 0],
                    shadowOf(icon.getDrawable()).getCreatedFromResId());
            assertEquals("text " + i, color, ((TextView) activity.findViewById(TEXTS[i])).getCurrentTextColor());
        }
    }

    private WebView web(int id) {
        return (WebView) activity.findViewById(id);
    }

    private Intent next() {
        // Running queued main-thread work first means a start posted by a handler is recorded
        // before it is read; the result is null if nothing started.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void bottomBarSwitchesAndHighlightsPagesWithoutSwiping() {
        assertSelected(0);
        // The order 2, 1, 3, 0 visits every tab and ends back on the first, so highlighting left
        // over from any earlier tab would fail a check.
        for (int i : new int[]{2, 1, 3, 0}) {
            activity.findViewById(ITEMS[i]).performClick();
            assertSelected(i);
        }
        // A plain down event at (100, 100) must be neither intercepted nor consumed, so a swipe
        // can never change the page.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0);
        assertFalse(pager.onInterceptTouchEvent(down));
        assertFalse(pager.onTouchEvent(down));
    }

    @Test
    public void backTwiceWithinTheTimeLeavesAndDataTabWalksHistoryFirst() {
        // The toast expected after a back press that does not leave.
        String again = "\u518d\u6309\u4e00\u6b21\u8fd4\u56de\u952e\uff0c\u5207\u6362\u5230\u540e\u53f0\u8fd0\u884c";
        activity.onBackPressed();
        assertEquals(again, ShadowToast.getTextOfLatestToast());
        activity.mExitTime -= 2900; // the app reads the real clock
        ShadowToast.reset();
        activity.onBackPressed();
        // The screen is still open, so neither press closed it.
        assertEquals("a late second press only toasts again", again, ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // Opens the data tab (index 2); pushing two history entries gives its web view a page to
        // go back to.
        activity.findViewById(R.id.bottom_menu_ll_msg).performClick();
        WebView data = web(R.id.main_webView);
        shadowOf(data).pushEntryToHistory(AppConstant.WEB_BASE_URL + "a.html");
        shadowOf(data).pushEntryToHistory(AppConstant.WEB_BASE_URL + "b.html");
        // While the web view has history, Back goes back one page in it instead of counting toward
        // leaving.
        activity.onBackPressed();
        assertEquals(1, shadowOf(data).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        // The web view now has no page to go back to, and this press comes right after the
        // previous one, so the activity finishes.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void homeTabLoadsIndexMenusAndJsBridge() {
        // Home tab web view; its URL ends in a temp_time value that differs between loads, so only
        // the prefix is compared.
        WebView home = web(R.id.MainIndex_H5_WebView);
        assertTrue(shadowOf(home).getLastLoadedUrl().startsWith("http://127.0.0.1:" + server.port()
                + "/SmartConstructSiteAppHtml/html/index.html?come_from=android&temp_time="));
        int[] menus = {R.id.fragment_main_index_menu_schedule, R.id.fragment_main_index_menu_safe,
                R.id.fragment_main_index_menu_quality, R.id.fragment_main_index_menu_personnel,
                R.id.fragment_main_index_menu_equipment, R.id.fragment_main_index_menu_project};
        // Native menu i opens MyWebViewActivity with goto_page i + 1; for example, the first menu
        // gives page 1.
        for (int i = 0; i < 6; i++) {
            activity.findViewById(menus[i]).performClick();
            Intent intent = next();
            assertEquals(MyWebViewActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(i + 1, intent.getIntExtra("goto_page", -1));
        }

        // The object registered as "android_lib" is called directly, as script in the page would
        // call it.
        MainFragment.AndroidtoJs js = (MainFragment.AndroidtoJs) shadowOf(home).getJavascriptInterface("android_lib");
        assertEquals(LOGIN_RESULT, js.getUserInfo());
        // Pages 1 to 6 each start the web-view screen with that same page number.
        for (int page = 1; page <= 6; page++) {
            js.gotoPage(page);
            assertEquals(page, next().getIntExtra("goto_page", -1));
        }
        // 0 and 8 are outside the handled pages, so nothing starts and the home tab stays
        // selected.
        js.gotoPage(0);
        js.gotoPage(8);
        assertNull(next());
        assertSelected(0);
        // Page 7 starts no screen but switches the pager to the data tab, index 2; idling first
        // lets a switch posted to the main thread run.
        js.gotoPage(7);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(next());
        assertSelected(2);
    }

    @Test
    public void dataTabLoadsEnvironmentAndOpensOnlyHistoryPages() {
        WebView data = web(R.id.main_webView);
        // The data tab builds its URL from WEB_BASE_URL with the environment page and the same
        // come_from and temp_time parameters.
        assertTrue(shadowOf(data).getLastLoadedUrl().startsWith(AppConstant.WEB_BASE_URL
                + "SmartConstructSiteAppHtml/html/environment.html?come_from=android&temp_time="));
        WebFragment.AndroidtoJs js = (WebFragment.AndroidtoJs) shadowOf(data).getJavascriptInterface("android_lib");
        // On this bridge only pages 11 and 12 open the web-view screen.
        for (int page : new int[]{11, 12}) {
            js.gotoPage(page);
            Intent intent = next();
            assertEquals(MyWebViewActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(page, intent.getIntExtra("goto_page", -1));
        }
        // None of these starts a screen, including 1 and 7, which the home bridge does handle.
        for (int page : new int[]{0, 1, 7, 10, 13}) {
            js.gotoPage(page);
        }
        assertNull(next());
        assertEquals(LOGIN_RESULT, js.getUserInfo());
    }

    @Test
    public void aTabPageThatFailsToLoadIsLoadedAgainUnlessTheScreenHasClosed() {
        // With false, no toast appears within four seconds; with true, the reconnect toast
        // appears.
        TestEnv.failLoad(web(R.id.MainIndex_H5_WebView), false);
        // Four seconds of main-looper time let any delayed reload, and its toast, run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(0, ShadowToast.shownToastCount());
        TestEnv.failLoad(web(R.id.main_webView), true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("请求网络异常，重新连接...", ShadowToast.getTextOfLatestToast());

        // A second instance whose loads fail just before it is torn down; its delayed reloads then
        // run after the screen is gone.
        ActivityController<MainPageActivity> closing = Robolectric.buildActivity(MainPageActivity.class).setup();
        TestEnv.failLoad((WebView) closing.get().findViewById(R.id.MainIndex_H5_WebView), true);
        TestEnv.failLoad((WebView) closing.get().findViewById(R.id.main_webView), true);
        closing.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // The single toast is the one from the first activity; the destroyed instance adds none.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void myPageShowsUserInfoAboutAndFlipsAutoLogon() {
        // Opening the my-page tab shows the name seeded in setUp.
        activity.findViewById(R.id.bottom_menu_ll_mypage).performClick();
        assertEquals("Wang Wu", ((TextView) activity.findViewById(R.id.mypage_main_TV_userName)).getText().toString());

        // The edit link starts MyInfoActivity; building that screen from the recorded intent
        // checks that the same stored profile reaches it.
        activity.findViewById(R.id.TV_edit_UserInfo).performClick();
        Intent intent = next();
        assertEquals(MyInfoActivity.class.getName(), intent.getComponent().getClassName());
        MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class, intent).setup().get();
        assertEquals("Wang Wu", ((TextView) info.findViewById(R.id.myinfo_TV_uName)).getText().toString());
        assertEquals("13800000001", ((TextView) info.findViewById(R.id.myinfo_TV_uPhone)).getText().toString());

        // The about link starts AboutUSActivity, whose label shows the version text.
        activity.findViewById(R.id.layout_aboutUS).performClick();
        intent = next();
        assertEquals(AboutUSActivity.class.getName(), intent.getComponent().getClassName());
        AboutUSActivity about = Robolectric.buildActivity(AboutUSActivity.class, intent).setup().get();
        assertEquals("版本号：V1.0.3", ((TextView) about.findViewById(R.id.TV_AboutUS_VarName)).getText().toString());

        MySharedPreferences sp = MySharedPreferences.getInstance(activity);
        CheckBox box = (CheckBox) activity.findViewById(R.id.MyPage_menu_autoLogon_CheckBox);
        // Auto-logon starts unchecked because setUp never stores it; clicking either the whole row
        // or the box flips the stored flag and the box together.
        assertFalse(box.isChecked());
        activity.findViewById(R.id.layout_AutoLogon).performClick();
        assertTrue(sp.get(AppConstant.SP_IS_AUTO_LOGON, false));
        assertTrue(box.isChecked());
        box.performClick();
        // The default passed here is true, so reading false proves the stored value was rewritten.
        assertFalse(sp.get(AppConstant.SP_IS_AUTO_LOGON, true));
        assertFalse(box.isChecked());
    }
}
