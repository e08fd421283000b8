/*
 * Robolectric tests of the my-page tab of MainPageActivity against a stub CMS server, covering
 * logout and the version check. setUp starts a fresh server and grants storage permissions, and
 * tearDown stops the server after each test. myPage builds the main activity and clicks the
 * bottom-menu entry that shows the tab. latestAlert returns the last shown dialog only when it is
 * an AlertDialog. The logout test starts at LoginActivity with stored credentials, so a real login
 * request produces the token that logout later clears.
 */
package com.mellerex.smartsite.activitys.mainPageFg.mypage;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.mellerex.smartsite.R;
import com.mellerex.smartsite.TestEnv;
import com.mellerex.smartsite.activitys.LoginActivity;
import com.mellerex.smartsite.activitys.MainPageActivity;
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

import java.time.Duration;

import stubserver.CmsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logout and the update check from my page. */
@RunWith(RobolectricTestRunner.class)
public class MyPageMainFragmentTest {

    /**
     * A new stub server is created for each test and stopped in tearDown.
     */
    private CmsServer server;

    @Before
    public void setUp() throws Exception {
        server = TestEnv.startServer();
        // Both storage permissions are granted before any activity is built, so the code under
        // test finds them already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static MainPageActivity myPage(Intent intent) {
        MainPageActivity main = Robolectric.buildActivity(MainPageActivity.class, intent).setup().get();
        main.findViewById(R.id.bottom_menu_ll_mypage).performClick();
        return main;
    }

    private static AlertDialog latestAlert() {
        // latestAlert returns null when no dialog has been shown or when the latest dialog is
        // another type. Because of this, waiting on latestAlert() != null waits for an AlertDialog
        // specifically.
        return ShadowDialog.getLatestDialog() instanceof AlertDialog ? (AlertDialog) ShadowDialog.getLatestDialog() : null;
    }

    @Test
    public void logoutReturnsToLoginWhichThenSkipsAutoLogon() throws Exception {
        MySharedPreferences msp = MySharedPreferences.getInstance(RuntimeEnvironment.getApplication());
        msp.store(AppConstant.SP_USER_NAME, "demo");
        msp.store(AppConstant.SP_USER_PWD, "demo123");
        // Stored credentials plus the auto-logon flag make LoginActivity log in by itself, without
        // any click.
        msp.store(AppConstant.SP_IS_AUTO_LOGON, true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        final Intent[] started = new Intent[1];
        // The lambda writes the next started intent into a one-element array, because lambdas can
        // only capture effectively final locals. waitFor repeats the lambda until login has
        // started an activity.
        TestEnv.waitFor(() -> (started[0] = shadowOf(login).getNextStartedActivity()) != null);
        assertEquals(MainPageActivity.class.getName(), started[0].getComponent().getClassName());
        // A successful login against the stub server leaves a 32-character token in AppConstant.
        assertEquals(32, AppConstant.CMS_TOKEN.length());

        MainPageActivity main = myPage(started[0]);
        main.findViewById(R.id.layout_logoutSys).performClick();
        // This clicks the positive button of the logout confirmation alert.
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The token is checked only after the success toast appears, since logout completes
        // asynchronously.
        TestEnv.waitFor(() -> "成功退出".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", AppConstant.CMS_TOKEN);
        Intent back = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());

        // The dialog count is taken before the second login screen opens. A login request would
        // show another dialog, which the assertion below rules out.
        int dialogs = ShadowDialog.getShownDialogs().size();
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class, back).setup().get();
        // The real sleep gives background work time to start. idleFor then runs anything it posted
        // to the main looper within the next second.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("no login request", dialogs, ShadowDialog.getShownDialogs().size());
        assertNull(shadowOf(again).getNextStartedActivity());
        assertEquals("", AppConstant.CMS_TOKEN);
    }

    @Test
    public void updateCheckSaysLatestOrOffersUpdate() throws Exception {
        MainPageActivity main = myPage(null);
        View update = main.findViewById(R.id.layout_update);
        update.performClick();
        TestEnv.waitFor(() -> latestAlert() != null);
        assertTrue(latestAlert().isShowing());
        // With the stub server's default version, the check shows an alert whose only positive
        // action is the close button.
        assertEquals("关闭", latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        latestAlert().dismiss();

        // After the stub reports a different version, the same click must show the update
        // DialogFragment tagged updateDialog instead of the alert.
        server.setVersion("2", "13", 1);
        update.performClick();
        TestEnv.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("updateDialog") != null);
        assertTrue(((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("updateDialog")).getDialog().isShowing());
    }
}
