/*
 * Robolectric tests of ServerDetailActivity, where the CMS and web server addresses are typed into
 * two IPView widgets with port fields and saved with the title-bar button. type fills an IPView's
 * EditText children in order, as a user would. saved reads a stored preference with "" as the
 * default. One test goes from the login screen's server-setting link to a save, then checks the
 * new addresses in AppConstant and in the Retrofit base URL. It checks them again after
 * preferences are reset and the application's onCreate runs. The other tests check validation:
 * each refused save shows a toast, keeps the activity open and stores nothing.
 */
package com.mellerex.smartsite.activitys.setting;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.mellerex.smartsite.R;
import com.mellerex.smartsite.TestEnv;
import com.mellerex.smartsite.activitys.LoginActivity;
import com.mellerex.smartsite.constant.AppConstant;
import com.mellerex.smartsite.netTools.DefaultNetService;
import com.mellerex.smartsite.utils.MySharedPreferences;
import com.mellerex.smartsite.widget.IPView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.CmsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Editing the server addresses. */
@RunWith(RobolectricTestRunner.class)
public class ServerDetailTest {

    /**
     * The stub server's port is typed as the CMS port, so the saved CMS address points at a
     * running server.
     */
    private CmsServer server;

    @Before
    public void setUp() throws Exception {
        server = TestEnv.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Types an address into the four number fields, as a user would. */
    private static void type(Activity activity, int ipView, String ip, int port, String portText) {
        IPView view = (IPView) activity.findViewById(ipView);
        // The -1 limit keeps trailing empty strings. An empty ip gives one empty part, and
        // "127.0.0" gives three parts, which leaves the fourth field blank.
        String[] parts = ip.split("\\.", -1);
        // i walks all children, while part counts only EditText children, so children that are not
        // EditText are skipped without using up a part.
        for (int i = 0, part = 0; i < view.getChildCount(); i++) {
            View child = view.getChildAt(i);
            if (child instanceof EditText) {
                ((EditText) child).setText(part < parts.length ? parts[part] : "");
                part++;
            }
        }
        ((EditText) activity.findViewById(port)).setText(portText);
    }

    private static String saved(String key) {
        // The "" default lets tests assert that nothing was stored under a key.
        return MySharedPreferences.getInstance(RuntimeEnvironment.getApplication()).get(key, "");
    }

    @Test
    public void savedAddressesApplyAtOnceAndOnNextStart() throws Exception {
        // The CMS address starts out at port 1, so the values asserted later can only come from
        // the save. changeBaseUrl makes Retrofit agree with that starting address.
        AppConstant.setCmsBaseUrl("127.0.0.1", 1);
        DefaultNetService.getInstance().changeBaseUrl(AppConstant.CMS_BASE_URL);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_server_setting).performClick();
        Intent open = shadowOf(login).getNextStartedActivity();
        ServerDetailActivity settings = Robolectric.buildActivity(ServerDetailActivity.class, open).setup().get();
        type(settings, R.id.mIPView, "127.0.0.1", R.id.et_port, "" + server.port());
        type(settings, R.id.mIPView2, "127.0.0.2", R.id.et_port2, "8001");
        settings.findViewById(R.id.btn_title_right).performClick();

        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(settings.isFinishing());
        assertEquals("127.0.0.1", saved(AppConstant.SP_CMS_SERVER_IP));
        // The CMS base URL gets an /app/ path, while the web base URL below ends at the port and a
        // slash.
        String cmsUrl = "http://127.0.0.1:" + server.port() + "/app/";
        assertEquals(cmsUrl, AppConstant.CMS_BASE_URL);
        assertEquals(cmsUrl, DefaultNetService.getInstance().getRetrofit().baseUrl().toString());
        assertEquals("http://127.0.0.2:8001/", AppConstant.WEB_BASE_URL);

        // next start: statics gone, the application starts again
        TestEnv.resetPreferences();
        // Running onCreate again must rebuild both base URLs from what the save stored.
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals(cmsUrl, AppConstant.CMS_BASE_URL);
        assertEquals("http://127.0.0.2:8001/", AppConstant.WEB_BASE_URL);
    }

    @Test
    public void emptyPortEmptyOrPartialIpAreRefused() throws Exception {
        ServerDetailActivity settings = Robolectric.buildActivity(ServerDetailActivity.class).setup().get();
        View save = settings.findViewById(R.id.btn_title_right);
        // Each case leaves exactly one fault, so each toast identifies one check: empty port,
        // empty IP, then incomplete IP.
        type(settings, R.id.mIPView, "127.0.0.1", R.id.et_port, "");
        save.performClick();
        assertEquals("端口号不能为空", ShadowToast.getTextOfLatestToast());
        type(settings, R.id.mIPView, "", R.id.et_port, "8300");
        save.performClick();
        assertEquals("IP地址不能为空", ShadowToast.getTextOfLatestToast());
        // Three parts leave the web IP's last field empty. With the CMS fields valid, the save is
        // refused for the incomplete IP.
        type(settings, R.id.mIPView2, "127.0.0", R.id.et_port2, "8001");
        type(settings, R.id.mIPView, "127.0.0.1", R.id.et_port, "8300");
        save.performClick();
        assertEquals("请输入完整的IP地址", ShadowToast.getTextOfLatestToast());

        // Exactly three toasts are expected, one for each refused save.
        assertEquals(3, ShadowToast.shownToastCount());
        assertFalse(settings.isFinishing());
        assertEquals("", saved(AppConstant.SP_CMS_SERVER_IP));
        assertEquals("", saved(AppConstant.SP_WEB_SERVER_IP));
    }

    @Test
    public void portsThatAreNotNumbersOrOutOfRangeAreRefused() throws Exception {
        ServerDetailActivity settings = Robolectric.buildActivity(ServerDetailActivity.class).setup().get();
        type(settings, R.id.mIPView2, "127.0.0.2", R.id.et_port2, "8001");
        // "8a" is not a number, "0" is below the allowed range and "70000" is above it. The port
        // is the failure message, so a failing case names itself.
        for (String port : new String[]{"8a", "0", "70000"}) {
            type(settings, R.id.mIPView, "127.0.0.1", R.id.et_port, port);
            settings.findViewById(R.id.btn_title_right).performClick();
            assertEquals(port, "端口号不正确", ShadowToast.getTextOfLatestToast());
        }
        type(settings, R.id.mIPView, "127.0.0.1", R.id.et_port, "8300");
        // 65536 is one past the largest TCP port, 65535, and must also be refused for the web
        // port.
        type(settings, R.id.mIPView2, "127.0.0.2", R.id.et_port2, "65536");
        settings.findViewById(R.id.btn_title_right).performClick();
        assertEquals("端口号不正确", ShadowToast.getTextOfLatestToast());
        assertFalse(settings.isFinishing());
        assertEquals("", saved(AppConstant.SP_CMS_SERVER_IP));
    }
}
