/*
 * Fills the four address parts into the children at even indexes of each IP view group and both
 * port fields with the bound port, since the server starts on port 0. The loop idles the main
 * looper up to 300 times, opening started activities that name a component and treating a
 * componentless intent as a permission request.
 */
package stubserver;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.mellerex.smartsite.R;
import com.mellerex.smartsite.activitys.LoginActivity;
import com.mellerex.smartsite.activitys.setting.ServerDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Local start of the app, not a test (its name is outside Surefire's test patterns): starts the
 * CMS server replacement, points the app at it through the server setting screen, runs the
 * manifest's launcher activity under Robolectric, grants the storage permission when the app asks,
 * and goes on until the login screen shows, printing each screen it reaches.
 * Run: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        CmsServer server = CmsServer.start(0);
        System.out.println("server replacement on 127.0.0.1:" + server.port());
        try {
            Application app = RuntimeEnvironment.getApplication();
            Activity settings = show(Robolectric.buildActivity(ServerDetailActivity.class).setup().get());
            type(settings, R.id.mIPView, R.id.et_port, server.port());
            type(settings, R.id.mIPView2, R.id.et_port2, server.port());
            settings.findViewById(R.id.btn_title_right).performClick();

            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity screen = show(Robolectric.buildActivity(
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get());
            for (int step = 0; step < 300 && !(screen instanceof LoginActivity); step++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Intent next = shadowOf(screen).getNextStartedActivity();
                if (next != null && next.getComponent() != null) {
                    screen = show(Robolectric.buildActivity(
                            Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get());
                } else if (next != null) {
                    System.out.println("permission asked, granted: " + String.join(", ", shadowOf(screen).getLastRequestedPermission().requestedPermissions));
                    shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                }
            }
            assertTrue("login screen not reached", screen instanceof LoginActivity);
        } finally {
            server.stop();
        }
    }

    private static Activity show(Activity activity) {
        System.out.println("screen: " + activity.getClass().getSimpleName());
        return activity;
    }

    private static void type(Activity activity, int ipView, int portField, int port) {
        ViewGroup ip = (ViewGroup) activity.findViewById(ipView);
        String[] parts = "127.0.0.1".split("\\.");
        for (int i = 0; i < parts.length; i++) {
            ((EditText) ip.getChildAt(2 * i)).setText(parts[i]);
        }
        ((EditText) activity.findViewById(portField)).setText(String.valueOf(port));
    }
}
