package com.mellerex.smartsite;

import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bumptech.glide.Glide;
import com.mellerex.smartsite.constant.AppConstant;
import com.mellerex.smartsite.netTools.DefaultNetService;
import com.mellerex.smartsite.utils.MySharedPreferences;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.CmsServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: the server replacement with the app pointed at it, and waiting for callbacks.
 */
public final class TestEnv {

    private TestEnv() {
    }

    /** Starts the server replacement and points the CMS and web addresses at it, as the server setting does. */
    public static CmsServer startServer() throws Exception {
        // Runs first, so the addresses below go into fresh preferences.
        resetPreferences();
        CmsServer server = CmsServer.start(0);
        // Uses the port the server reports rather than the 0 given to start.
        AppConstant.setCmsBaseUrl("127.0.0.1", server.port());
        AppConstant.setWebBaseUrl("127.0.0.1", server.port());
        // The network singleton is switched to the new address as well, not just the constant.
        DefaultNetService.getInstance().changeBaseUrl(AppConstant.CMS_BASE_URL);
        // A token from an earlier test's login would otherwise carry over in this static field.
        AppConstant.CMS_TOKEN = "";
        return server;
    }

    /** MySharedPreferences keeps the first test's application in a static; each test gets its own, set up as on start. */
    public static void resetPreferences() throws Exception {
        Field self = MySharedPreferences.class.getDeclaredField("self");
        self.setAccessible(true);
        // Renaming the field self in MySharedPreferences makes this throw NoSuchFieldException.
        self.set(null, null);
        // Recreated at once with this test's application.
        MySharedPreferences.getInstance(RuntimeEnvironment.getApplication());
    }

    /** FileProvider keeps the roots of the first test's folders in a static cache; each test has its own folders. */
    public static void resetFileProvider() throws Exception {
        // sCache is a private field of FileProvider; without it this throws NoSuchFieldException.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Glide's singleton outlives a test and keeps its application; its package-private tearDown drops it. */
    public static void resetGlide() throws Exception {
        // A private lookup by name, so this throws NoSuchMethodException if Glide has no tearDown.
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
    }

    /** Runs the main looper until the condition holds, as the app's callbacks are posted there. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // 250 tries with 20 ms sleeps wait about five seconds, plus the time spent idling.
        for (int tries = 250; tries > 0; tries--) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        // One last check after the final sleep, which fails the test with this message.
        assertTrue("condition not reached in time", condition.call());
    }

    /** The WebView reports a failed load to the app, of the page itself or of one of its parts. */
    public static void failLoad(WebView view, final boolean mainFrame) {
        WebResourceRequest request = new WebResourceRequest() {
            // Nothing is fetched; the URL only fills in the request.
            public Uri getUrl() { return Uri.parse("http://127.0.0.1:1/part"); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        };
        WebResourceError error = new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_CONNECT; }
            public CharSequence getDescription() { return "net::ERR_CONNECTION_REFUSED"; }
        };
        // Calls the app's client directly, as if the WebView had failed. The client must have been
        // set with setWebViewClient.
        shadowOf(view).getWebViewClient().onReceivedError(view, request, error);
    }
}
