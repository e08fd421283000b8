/*
 * Drives the login screen under Robolectric against a stub CMS server that is started before and
 * stopped after every test. Each test fills the two fields through typeAndLogin and clicks the
 * button. TestEnv.waitFor then polls, because the login request answers off the main thread. The
 * success test checks the next screen, the token and credentials kept in two preference stores,
 * and the site list placed on the application object. The refusal test checks that a blank field
 * is stopped before any request and that a wrong password starts nothing and sets no token.
 */
package com.mellerex.smartsite.activitys;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mellerex.smartsite.R;
import com.mellerex.smartsite.SmartSiteApplication;
import com.mellerex.smartsite.TestEnv;
import com.mellerex.smartsite.constant.AppConstant;
import com.mellerex.smartsite.utils.MySharedPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubserver.CmsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logging in with account and password. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private CmsServer server;

    @Before
    public void setUp() throws Exception {
        server = TestEnv.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds a fully set-up activity, types both values and clicks login, then returns at once
     * without waiting; callers must poll for anything the network reply causes.
     */
    private LoginActivity typeAndLogin(String account, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText(account);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test
    public void demoAccountLogsInAndKeepsSession() throws Exception {
        LoginActivity login = typeAndLogin("demo", "demo123");
        final Intent[] started = new Intent[1];
        // The one-element array lets the lambda keep the intent it found; waitFor retries until
        // the activity has started another screen.
        TestEnv.waitFor(() -> (started[0] = shadowOf(login).getNextStartedActivity()) != null);
        assertEquals(MainPageActivity.class.getName(), started[0].getComponent().getClassName());
        // Login finishes itself after handing over to the main page, so it is not left behind it.
        assertTrue(login.isFinishing());

        // The token lives in a static field filled from the login reply; the length check confirms
        // a 32-character value arrived.
        assertEquals(32, AppConstant.CMS_TOKEN.length());
        MySharedPreferences msp = MySharedPreferences.getInstance(login);
        // The whole reply is stored as JSON text, and its data.token must match the static token,
        // so the stored copy and the one in use agree.
        JsonObject result = JsonParser.parseString(msp.get(AppConstant.SP_LOGIN_RESULT, "")).getAsJsonObject();
        assertEquals(AppConstant.CMS_TOKEN, result.getAsJsonObject("data").get("token").getAsString());
        assertEquals("demo", msp.get(AppConstant.SP_USER_NAME, ""));
        assertEquals("demo123", msp.get(AppConstant.SP_USER_PWD, ""));
        // A second, separately named preferences file holds the account profile;
        // MainPageActivityTest seeds these same keys by hand.
        SharedPreferences acc = login.getSharedPreferences("sp_File_uAcc", Context.MODE_PRIVATE);
        assertEquals("演示用户", acc.getString("sp_uAcc_nameKey", ""));
        assertEquals("13800000001", acc.getString("sp_uAcc_phoneNumKey", ""));

        // Site ids and site beans from the reply are kept on the application instance in server
        // order, so index 1 is the second site, with id 2.
        SmartSiteApplication app = (SmartSiteApplication) RuntimeEnvironment.getApplication();
        assertEquals(Arrays.asList(1, 2), app.siteId);
        assertEquals(2, app.siteInfosBeanList.size());
        assertEquals(2, app.siteInfosBeanList.get(1).id);
        assertEquals("二号工地", app.siteInfosBeanList.get(1).siteName);
    }

    @Test
    public void emptyOrWrongPasswordIsRefused() throws Exception {
        // A blank password is caught before any request, so the toast is immediate and no progress
        // dialog is shown.
        LoginActivity login = typeAndLogin("demo", "");
        assertEquals("帐号和密码不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue("no request, so no progress", ShadowDialog.getShownDialogs().isEmpty());

        ((EditText) login.findViewById(R.id.et_password)).setText("wrong");
        login.findViewById(R.id.btn_login).performClick();
        TestEnv.waitFor(() -> "登录失败：账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        // The progress dialog shown during the request must be closed once the error comes back.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A refused login must not set the static token.
        assertEquals("", AppConstant.CMS_TOKEN);
    }
}
