/*
 * Robolectric tests that open MyWebViewActivity through an intent with a goto_page extra and
 * inspect its WebView through ShadowWebView. The shadow records loaded URLs, history entries and
 * goBack calls without fetching anything. setUp fixes the web base URL before any activity exists,
 * so every expected URL starts with the same prefix. Each test builds fresh activities with open.
 * The tests cover the page loaded for each extra, the JavaScript bridge registered as android_lib,
 * back-key handling against WebView history, and retries after a load error.
 */
package com.mellerex.smartsite.activitys.h5;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.mellerex.smartsite.R;
import com.mellerex.smartsite.TestEnv;
import com.mellerex.smartsite.constant.AppConstant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyWebViewActivityTest {

    @Before
    public void setUp() {
        // the WebView only records URLs here, nothing is fetched
        AppConstant.setWebBaseUrl("127.0.0.1", 1);
    }

    private MyWebViewActivity open(int page) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyWebViewActivity.class);
        // setup() runs create, start and resume, so the page URL has already been loaded when the
        // activity is returned.
        return Robolectric.buildActivity(MyWebViewActivity.class, intent.putExtra("goto_page", page)).setup().get();
    }

    private static ShadowWebView web(MyWebViewActivity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.webView));
    }

    @Test
    public void eachGotoPageLoadsItsPage() {
        // pages and urls are parallel arrays. For example, page 11 must load
        // environment_history.html with show=alarmData. Nothing after temp_time= is compared, so
        // that value may differ on each load.
        int[] pages = {1, 2, 3, 4, 5, 6, 11, 12};
        String[] urls = {"progress.html?", "safety.html?id=1&", "safety.html?id=2&", "person.html?",
                "equipment.html?", "project.html?", "environment_history.html?show=alarmData&",
                "environment_history.html?show=recordData&"};
        for (int i = 0; i < pages.length; i++) {
            String url = web(open(pages[i])).getLastLoadedUrl();
            assertTrue(url, url.startsWith("http://127.0.0.1:1/SmartConstructSiteAppHtml/html/" + urls[i]
                    + "come_from=android&temp_time="));
        }
    }

    @Test
    public void jsGotoPageZeroClosesAndBackWalksHistoryThenCloses() {
        MyWebViewActivity activity = open(2);
        // The bridge object is fetched under the name the page scripts use and called directly, as
        // a script on the page would call it.
        MyWebViewActivity.AndroidtoJs js = (MyWebViewActivity.AndroidtoJs) web(activity).getJavascriptInterface("android_lib");
        // A nonzero page keeps the activity open, while page 0 finishes it.
        js.gotoPage(3);
        assertFalse(activity.isFinishing());
        js.gotoPage(0);
        assertTrue(activity.isFinishing());

        activity = open(4);
        ShadowWebView web = web(activity);
        // With two pushed entries, the first back press calls goBack. The second press is expected
        // to finish the activity instead, so the goBack count stays at 1.
        web.pushEntryToHistory("http://127.0.0.1:1/a.html");
        web.pushEntryToHistory("http://127.0.0.1:1/b.html");
        activity.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(1, web.getGoBackInvocations());
    }

    @Test
    public void onlyAFailedPageIsLoadedAgain() {
        WebView view = open(1).findViewById(R.id.webView);
        // failLoad is called first with false and then with true. Only the second call may produce
        // the reconnect toast, and exactly once.
        TestEnv.failLoad(view, false);
        // idleFor advances the paused main looper clock by 4 seconds, so any retry posted with a
        // shorter delay runs before the toast count is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(0, ShadowToast.shownToastCount());
        TestEnv.failLoad(view, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("请求网络异常，重新连接...", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
