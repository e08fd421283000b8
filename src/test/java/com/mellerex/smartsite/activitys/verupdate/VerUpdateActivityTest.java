/*
 * Robolectric tests of VerUpdateActivity, which downloads an update package from a URL in its
 * intent, shows progress and then starts the package installer. setUp starts a stub server, resets
 * the file provider state through TestEnv, and points apk at app.apk in the external temp folder,
 * where the download lands. open builds the download URL from the CMS base URL, the version
 * download path and a file path on the stub server, and adds a version name. With a null path it
 * adds no extras. The tests cover a full download, a file missing on the server, missing extras,
 * and cancellation while the download task is held back.
 */
package com.mellerex.smartsite.activitys.verupdate;

import android.content.Intent;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mellerex.smartsite.R;
import com.mellerex.smartsite.TestEnv;
import com.mellerex.smartsite.activitys.WelcomeActivity;
import com.mellerex.smartsite.constant.AppConstant;
import com.mellerex.smartsite.utils.Tools;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.CmsServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VerUpdateActivityTest {

    private CmsServer server;
    /**
     * apk is compared byte for byte with the stub's copy after a download, and must be absent
     * after a cancel.
     */
    private File apk;

    @Before
    public void setUp() throws Exception {
        server = TestEnv.startServer();
        TestEnv.resetFileProvider();
        apk = new File(Tools.getTempFolderForExternalStorage(RuntimeEnvironment.getApplication()), "app.apk");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private VerUpdateActivity open(String filePath, String versionName) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VerUpdateActivity.class);
        if (filePath != null) {
            intent.putExtra(VerUpdateActivity.INTENT_DOWN_URL, AppConstant.CMS_BASE_URL + AppConstant.VERSON_DOWN_URL_PART + filePath);
            intent.putExtra(VerUpdateActivity.INTENT_VERSON_NAME, versionName);
        }
        return Robolectric.buildActivity(VerUpdateActivity.class, intent).setup().get();
    }

    @Test
    public void downloadsWithProgressThenStartsTheInstaller() throws Exception {
        final VerUpdateActivity activity = open("apk/app.apk", "1.0.4");
        TestEnv.waitFor(() -> activity.isFinishing());

        // An equal byte content proves the whole file was downloaded.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/app.apk")), Files.readAllBytes(apk.toPath()));
        assertEquals(100, ((ProgressBar) activity.findViewById(R.id.download_progress)).getProgress());
        // The stub file is small enough to show as 4K of 4K at 100 percent.
        assertEquals("已下载 4K / 4K   100%", ((TextView) activity.findViewById(R.id.progress_text)).getText().toString());
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer gets a content URI for the temp folder through the file provider. The
        // read-grant flag is what allows it to open that URI.
        assertEquals("content://com.mellerex.smartsite.fileprovider/smartsite/temp/app.apk", install.getData().toString());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void failedDownloadToastsAndReturnsToStartAfterItsDelay() throws Exception {
        final VerUpdateActivity activity = open("apk/none.apk", "1.0.4");
        TestEnv.waitFor(() -> activity.isFinishing());
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
        // The return to WelcomeActivity is posted 3500 ms after the failure: nothing has started
        // at 3499 ms, and the start appears at 3500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3499));
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(WelcomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void missingExtrasCloseAtOnce() {
        // Both cases must finish during setup: an intent with no extras, and one with an empty
        // version name.
        assertTrue(open(null, null).isFinishing());
        assertTrue(open("apk/app.apk", "").isFinishing());
    }

    @Test
    public void cancelStopsTheDownloadAndCloses() throws Exception {
        final List<Runnable> queued = new ArrayList<>();
        // The overridden executor only queues AsyncTask work, so the download has not run when
        // cancel is pressed.
        ShadowPausedAsyncTask.overrideExecutor(queued::add);
        VerUpdateActivity activity = open("apk/app.apk", "1.0.4");
        activity.findViewById(R.id.btn_cancel).performClick();
        // The activity finishes 800 ms after the cancel click: not at 799 ms, but at 800 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(799));
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(activity.isFinishing());

        // The single queued runnable is the download. Running it after the cancel shows what the
        // cancelled task leaves behind.
        assertEquals(1, queued.size());
        queued.get(0).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("the cancelled download is removed", apk.exists());
        assertNull("no installer for a cancelled download", shadowOf(activity).getNextStartedActivity());
        assertEquals("a cancel is no failure", 0, ShadowToast.shownToastCount());
        // Four seconds is longer than the 3500 ms restart delay used after a failed download, so a
        // wrongly posted restart would show here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull("nor a new start", shadowOf(activity).getNextStartedActivity());
    }
}
