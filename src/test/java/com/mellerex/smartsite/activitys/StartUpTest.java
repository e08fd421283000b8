/*
 * Checks the welcome screen's start-up version check against the stub server. Each test sets the
 * version the server reports, with setVersion, before building the screen. Depending on the reply,
 * the screen goes on to login, shows a network toast, or shows an update dialog tagged
 * "updateDialog" that can either be cancelled or only downloaded. nextStarted and updateDialog
 * both poll, because the check answers off the main thread and the hand-off to login is delayed.
 */
package com.mellerex.smartsite.activitys;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.widget.TextView;

import com.mellerex.smartsite.R;
import com.mellerex.smartsite.SmartSiteApplication;
import com.mellerex.smartsite.TestEnv;
import com.mellerex.smartsite.activitys.verupdate.VerUpdateActivity;
import com.mellerex.smartsite.constant.AppConstant;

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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start-up version check and the update dialog. */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    private CmsServer server;

    @Before
    public void setUp() throws Exception {
        server = TestEnv.startServer();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Waits, letting delayed messages run, until the screen starts another one. */
    static Intent nextStarted(WelcomeActivity welcome) throws Exception {
        // Each poll advances main-looper time by 700 ms, so a delayed hand-off can fire; without
        // idling, Robolectric's clock never moves and the delayed start never runs.
        final Intent[] started = new Intent[1];
        TestEnv.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
            started[0] = shadowOf(welcome).getNextStartedActivity();
            return started[0] != null;
        });
        return started[0];
    }

    private DialogFragment updateDialog(WelcomeActivity welcome) throws Exception {
        // The dialog only appears after the server replies, so it is found by tag; the fragment is
        // returned, and callers reach its views through getDialog.
        TestEnv.waitFor(() -> welcome.getSupportFragmentManager().findFragmentByTag("updateDialog") != null);
        return (DialogFragment) welcome.getSupportFragmentManager().findFragmentByTag("updateDialog");
    }

    @Test
    public void launcherWithCurrentVersionGoesOnToLogin() throws Exception {
        // The manifest's application class is the one in use.
        assertTrue(RuntimeEnvironment.getApplication() instanceof SmartSiteApplication);
        // The launcher intent from the package manager must target the welcome screen, which makes
        // it the entry point.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        assertEquals(LoginActivity.class.getName(), nextStarted(welcome).getComponent().getClassName());
        assertTrue(welcome.isFinishing());
        // With the current version no update dialog is ever added.
        assertNull(welcome.getSupportFragmentManager().findFragmentByTag("updateDialog"));
    }

    @Test
    public void serverDownShowsNetworkToast() throws Exception {
        // Stopping the server before the screen is built makes the version request fail.
        server.stop();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Waits for the failure toast, then idles two more seconds to show no delayed hand-off to
        // login follows.
        TestEnv.waitFor(() -> "\u7f51\u7edc\u8bbf\u95ee\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8fde\u63a5"
                .equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }

    @Test
    public void cancellingOptionalUpdateGoesOnToLogin() throws Exception {
        // With these arguments the server offers an update with type 1, which the dialog lets the
        // user cancel.
        server.setVersion("2", "13", 1);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        DialogFragment dialog = updateDialog(welcome);
        dialog.getDialog().findViewById(R.id.activity_itsm_check_pop_cancel_btn).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(welcome).getComponent().getClassName());
        assertNull(welcome.getSupportFragmentManager().findFragmentByTag("updateDialog"));
    }

    @Test
    public void forcedUpdateCanOnlyBeDownloaded() throws Exception {
        // Type 2 makes the same offer forced.
        server.setVersion("2", "13", 2);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        DialogFragment dialog = updateDialog(welcome);
        // Cancelling a forced update keeps the dialog showing, shows a toast and starts nothing,
        // even after two seconds.
        dialog.getDialog().findViewById(R.id.activity_itsm_check_pop_cancel_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("请按'立即下载' 更新到最新版本", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.getDialog().isShowing());
        assertNull(shadowOf(welcome).getNextStartedActivity());

        // Download starts VerUpdateActivity at once, passing a URL built from CMS_BASE_URL and the
        // offered version name.
        dialog.getDialog().findViewById(R.id.activity_itsm_check_pop_down_btn).performClick();
        Intent download = shadowOf(welcome).getNextStartedActivity();
        assertEquals(VerUpdateActivity.class.getName(), download.getComponent().getClassName());
        assertEquals(AppConstant.CMS_BASE_URL + "file/downloadFile?filePath=apk/app.apk",
                download.getStringExtra(VerUpdateActivity.INTENT_DOWN_URL));
        assertEquals("1.2", download.getStringExtra(VerUpdateActivity.INTENT_VERSON_NAME));
    }

    @Test
    public void unreadableVersionGoesOnToLogin() throws Exception {
        // "1.3" in place of "13" gives a version that cannot be read, so no dialog is shown and
        // the flow still reaches login.
        server.setVersion("2", "1.3", 1);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), nextStarted(welcome).getComponent().getClassName());
    }

    @Test
    public void updateDialogKeepsItsTextAndChoicesWhenTheScreenIsRecreated() throws Exception {
        server.setVersion("2", "13", 1);
        // The controller is kept so that the same activity can be recreated.
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        // Waiting for the dialog first means the recreation happens while it is already showing.
        updateDialog(controller.get());
        // recreate destroys and rebuilds the activity; the dialog is then looked up on the new
        // instance and must still carry the version text and a working cancel.
        WelcomeActivity welcome = controller.recreate().get();
        DialogFragment dialog = updateDialog(welcome);
        assertEquals("有新版本 1.2,是否立即更新？", ((TextView) dialog.getDialog()
                .findViewById(R.id.activity_itsm_check_pop_title_tv)).getText().toString());
        dialog.getDialog().findViewById(R.id.activity_itsm_check_pop_cancel_btn).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(welcome).getComponent().getClassName());
    }
}
