/*
 * Exercises the picture and video screens under Robolectric. PicSelectActivity lists files from
 * the pictures and videos subfolders of the app's external temp folder, grouped by day with the
 * newest first. PicAndVideoManagerActivity ticks, deletes and shares those files, and
 * PlayVideoActivity plays one. Each test creates empty files with file(), opens a screen from an
 * intent, reads the sectioned RecyclerViews through rows(), then clicks and answers dialogs,
 * idling the main looper wherever work is posted. Ticks live in static lists on MyAdapter and
 * MyVideoAdapter, and refresh notices in static fields on the fragments, so setUp clears them
 * before every test.
 */
package com.mellerex.smartsite.selectPicAndVideo;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.VideoView;

import com.mellerex.smartsite.R;
import com.mellerex.smartsite.TestEnv;
import com.mellerex.smartsite.activitys.MainPageActivity;
import com.mellerex.smartsite.activitys.mainPageFg.mypage.PlayVideoActivity;
import com.mellerex.smartsite.selectPicAndVideo.adapter.MyAdapter;
import com.mellerex.smartsite.selectPicAndVideo.adapter.MyVideoAdapter;
import com.mellerex.smartsite.selectPicAndVideo.model.Image;
import com.mellerex.smartsite.selectPicAndVideo.model.Video;
import com.mellerex.smartsite.selectPicAndVideo.ui.FragmentImages;
import com.mellerex.smartsite.selectPicAndVideo.ui.FragmentVideos;
import com.mellerex.smartsite.selectPicAndVideo.ui.PicAndVideoManagerActivity;
import com.mellerex.smartsite.selectPicAndVideo.ui.PicSelectActivity;
import com.mellerex.smartsite.utils.Tools;
import com.truizlop.sectionedrecyclerview.SectionedRecyclerViewAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import stubserver.CmsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A tall screen lets each list lay out every row these tests create, because rows() sees only
 * child views that are attached.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class PicAndVideoTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // The selection lists are static and outlive each activity, so a tick left over from an
        // earlier test would change later counts.
        MyAdapter.setmSelectImages(new ArrayList<Image>());
        MyVideoAdapter.setmSelectVideos(new ArrayList<Video>());
        // The refresh-notice fields are static too; clearing them lets the back and cancel test
        // see only the value its own click wrote.
        FragmentImages.myImgFragMeg = "";
        FragmentVideos.myVideoFragMeg = "";
        TestEnv.resetFileProvider();
    }

    @After
    public void tearDown() throws Exception {
        TestEnv.resetGlide();
    }

    private File file(String folder, String name) throws Exception {
        // Files go under the app's temp folder for external storage, in the pictures or videos
        // subfolder that the screens read.
        File dir = new File(Tools.getTempFolderForExternalStorage(app), folder);
        dir.mkdirs();
        File f = new File(dir, name);
        // createNewFile returns false if the file already exists, so reusing a name within one
        // test fails here at once.
        assertTrue(f.createNewFile());
        return f;
    }

    private PicSelectActivity openList(int index) throws Exception {
        // CURRENT_INDEX chooses the tab that opens first; setup() takes the activity through
        // create, start and resume.
        Intent intent = new Intent(app, PicSelectActivity.class).putExtra(PicSelectActivity.CURRENT_INDEX, index);
        return Robolectric.buildActivity(PicSelectActivity.class, intent).setup().get();
    }

    private static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.tv_title)).getText().toString();
    }

    /** Rows of the list shown, top down, once it has some; headers or items. */
    private static List<View> rows(final RecyclerView rv, boolean header) throws Exception {
        // The lists fill asynchronously, so this waits until at least one child is attached.
        TestEnv.waitFor(() -> rv.getChildCount() > 0);
        SectionedRecyclerViewAdapter<?, ?, ?> adapter = (SectionedRecyclerViewAdapter<?, ?, ?>) rv.getAdapter();
        List<View> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Headers, items and footers share one position space in the sectioned adapter. When
            // header is true only headers are kept; when it is false, rows that are neither header
            // nor footer are kept, in layout order.
            int p = rv.getChildAdapterPosition(rv.getChildAt(i));
            if (adapter.isSectionHeaderPosition(p) == header && (header || !adapter.isSectionFooterPosition(p))) {
                out.add(rv.getChildAt(i));
            }
        }
        return out;
    }

    private static boolean noContent(View list) {
        // The no-content view is a sibling of the list, so it is looked up from the list's parent.
        return ((View) list.getParent()).findViewById(R.id.tv_no_content).getVisibility() == View.VISIBLE;
    }

    private static List<String> headers(RecyclerView rv) throws Exception {
        List<String> out = new ArrayList<>();
        for (View v : rows(rv, true)) {
            // Each header row is a TextView showing a month-and-day label.
            out.add(((TextView) v).getText().toString());
        }
        return out;
    }

    private static List<View> items(RecyclerView rv) throws Exception {
        return rows(rv, false);
    }

    @Test
    public void myPageOpensPicturesAndVideosOnlyWithStoragePermission() throws Exception {
        CmsServer server = TestEnv.startServer();
        try {
            // The main screen is built while the stub server runs, and the server is stopped in
            // finally even if an assertion fails.
            MainPageActivity main = Robolectric.buildActivity(MainPageActivity.class).setup().get();
            main.findViewById(R.id.bottom_menu_ll_mypage).performClick();
            // Clears earlier starts so that the next check sees only what the screenshot click
            // started.
            shadowOf(main).clearNextStartedActivities();
            main.findViewById(R.id.layout_myScreenshot).performClick();
            // Without storage permission, the click starts nothing and only shows a toast.
            assertNull(shadowOf(main).getNextStartedActivity());
            assertEquals("请使用“安卓7”以上版本系统。", ShadowToast.getTextOfLatestToast());

            // After read and write storage are granted, the same click opens the picture list.
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            main.findViewById(R.id.layout_myScreenshot).performClick();
            Intent pics = shadowOf(main).getNextStartedActivity();
            assertEquals(PicSelectActivity.class.getName(), pics.getComponent().getClassName());
            // The extra is read by the literal key currIndex: 0 opens pictures and 1 opens videos.
            assertEquals(0, pics.getIntExtra("currIndex", -1));
            main.findViewById(R.id.layout_myVideo).performClick();
            assertEquals(1, shadowOf(main).getNextStartedActivity().getIntExtra("currIndex", -1));
        } finally {
            server.stop();
        }
    }

    @Test
    public void listsByDateNewestFirstAndOpensTappedFile() throws Exception {
        // There are four pictures on three distinct days, two of them on the same day, so three
        // sections are expected and the two same-day files share one.
        file("pictures", "P20260902_101010.jpg");
        file("pictures", "P20261210_101010.jpg");
        file("pictures", "P20261210_111111.jpg");
        file("pictures", "P20261101_101010.jpg");
        File video = file("videos", "V20261130_101010.mp4");
        PicSelectActivity list = openList(PicSelectActivity.INDEX_IMAGE);
        assertEquals("我的照片", title(list));
        RecyclerView lv = list.findViewById(R.id.lv);
        assertEquals(Arrays.asList("12月10日", "11月1日", "9月2日"), headers(lv));
        // The first item sits under the newest header. Tapping it must open a viewer through a
        // content URI, not a file path.
        items(lv).get(0).performClick();
        Intent view = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("image/*", view.getType());
        assertEquals("content", view.getData().getScheme());

        // btn_video switches to the video page, whose list is rv; the picture list is lv.
        list.findViewById(R.id.btn_video).performClick();
        RecyclerView rv = list.findViewById(R.id.rv);
        assertEquals(Arrays.asList("11月30日"), headers(rv));
        items(rv).get(0).performClick();
        Intent play = shadowOf(list).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), play.getComponent().getClassName());
        // A video tap hands PlayVideoActivity the plain file path, not a URI.
        assertEquals(video.getPath(), play.getStringExtra("myVideoUri"));
    }

    @Test
    public void emptyOrMissingFolderShowsNoContentAndTabsSwitchPages() throws Exception {
        // The pictures folder exists but is empty, and the videos folder is never created, so both
        // lists must show no content.
        new File(Tools.getTempFolderForExternalStorage(app), "pictures").mkdirs();
        PicSelectActivity list = openList(PicSelectActivity.INDEX_VIDEO);
        final ViewPager pager = list.findViewById(R.id.vp_Video_Pic);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("我的录像", title(list));
        // Both pages can be found at once because the pager keeps the page next to the current one
        // attached.
        TestEnv.waitFor(() -> noContent(pager.findViewById(R.id.rv)) && noContent(pager.findViewById(R.id.lv)));

        list.findViewById(R.id.btn_pic).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals("我的照片", title(list));
        list.findViewById(R.id.btn_video).performClick();
        assertEquals(1, pager.getCurrentItem());
        // Moving the pager directly, not only through the buttons, must also update the title.
        pager.setCurrentItem(0);
        assertEquals("我的照片", title(list));
        list.findViewById(R.id.btn_mamager).performClick();
        // The manager button passes on the index of the tab that is showing now.
        assertEquals(0, shadowOf(list).getNextStartedActivity().getIntExtra(PicSelectActivity.CURRENT_INDEX, -1));
    }

    private PicAndVideoManagerActivity manager(int index) {
        Intent intent = new Intent(app, PicAndVideoManagerActivity.class).putExtra(PicSelectActivity.CURRENT_INDEX, index);
        return Robolectric.buildActivity(PicAndVideoManagerActivity.class, intent).setup().get();
    }

    private static void tick(View item) {
        // A tick is a click on the row's checkbox, not on the row itself.
        item.findViewById(R.id.item_cb).performClick();
    }

    /** The confirm dialog the last click opened, and its message. */
    private static Dialog confirm(String message) {
        // Idles the main looper so that a dialog posted by the click is showing before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's message is in tv_msg.
        assertEquals(message, ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString());
        return dialog;
    }

    private static void press(Dialog dialog, int id, String label) {
        Button b = dialog.findViewById(id);
        assertEquals(label, b.getText().toString());
        b.performClick();
        // Idles again so that the dismissal and any work the button posted, such as deleting and
        // reloading, finish before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void managerDeletesTickedFilesOnlyAfterConfirm() throws Exception {
        List<File> files = Arrays.asList(file("pictures", "P20261210_101010.jpg"),
                file("pictures", "P20261210_111111.jpg"), file("pictures", "P20261101_101010.jpg"));
        PicSelectActivity list = openList(PicSelectActivity.INDEX_IMAGE);
        // A dummy selection is planted before the manager opens. The check below expects opening
        // the manager to empty the list, so ticks from the list screen do not carry over.
        MyAdapter.getmSelectImages().add(new Image());
        list.findViewById(R.id.btn_mamager).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(PicAndVideoManagerActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(MyAdapter.getmSelectImages().isEmpty());
        PicAndVideoManagerActivity manager = Robolectric.buildActivity(PicAndVideoManagerActivity.class, intent).setup().get();
        assertEquals("我的照片", title(manager));

        manager.findViewById(R.id.btn_delete).performClick();
        // Pressing delete with nothing ticked only shows a toast.
        assertEquals("还没选择", ShadowToast.getTextOfLatestToast());
        List<View> items = items((RecyclerView) manager.findViewById(R.id.lv));
        // Items 0 and 1 belong to the newer day's section and item 2 is the only file of the older
        // day, so item 2 is files.get(2). The order inside the newer section is not known, which
        // is why only that file is checked by path.
        tick(items.get(0));
        tick(items.get(2));
        List<String> ticked = new ArrayList<>();
        for (Image image : MyAdapter.getmSelectImages()) {
            ticked.add(image.getPath());
        }
        assertEquals(2, ticked.size());
        assertTrue(ticked.contains(files.get(2).getPath()));

        manager.findViewById(R.id.btn_delete).performClick();
        Dialog dialog = confirm("确定删除这些图片");
        // Cancel closes the dialog and leaves every file in place.
        press(dialog, R.id.btn_cancel, "取消");
        assertFalse(dialog.isShowing());
        for (File f : files) {
            assertTrue(f.exists());
        }
        manager.findViewById(R.id.btn_delete).performClick();
        press(confirm("确定删除这些图片"), R.id.btn_sure, "删除");
        for (File f : files) {
            // After confirming, exactly the ticked files are gone and the untouched one remains.
            assertEquals(!ticked.contains(f.getPath()), f.exists());
        }
        assertTrue(MyAdapter.getmSelectImages().isEmpty());
        RecyclerView reloaded = manager.findViewById(R.id.lv);
        // The survivor is one of the two newer-day files, so the reloaded list has a single
        // section with one item.
        assertEquals(Arrays.asList("12月10日"), headers(reloaded));
        assertEquals(1, items(reloaded).size());
    }

    @Test
    public void managerSharesTickedPicturesButOnlyOneVideo() throws Exception {
        file("pictures", "P20261210_101010.jpg");
        file("pictures", "P20261101_101010.jpg");
        file("videos", "V20261210_101010.mp4");
        file("videos", "V20261101_101010.mp4");
        // Shared URIs use the fileprovider authority and the smartsite/temp/ path that maps the
        // temp folder.
        String base = "content://com.mellerex.smartsite.fileprovider/smartsite/temp/";

        PicAndVideoManagerActivity pics = manager(PicSelectActivity.INDEX_IMAGE);
        pics.findViewById(R.id.btn_share).performClick();
        assertEquals("还没选图片", ShadowToast.getTextOfLatestToast());
        // With nothing ticked, share only shows a toast and starts no activity.
        assertNull(shadowOf(pics).getNextStartedActivity());
        for (View item : items((RecyclerView) pics.findViewById(R.id.lv))) {
            tick(item);
        }
        pics.findViewById(R.id.btn_share).performClick();
        // The started intent wraps the send intent in EXTRA_INTENT, as a chooser does.
        Intent send = shadowOf(pics).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        // The URIs follow list order, newest first.
        List<Uri> uris = Arrays.asList(Uri.parse(base + "pictures/P20261210_101010.jpg"), Uri.parse(base + "pictures/P20261101_101010.jpg"));
        assertEquals(uris, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
        // The same content URIs are expected when the platform reports API 24.
        assertEquals(uris, shareOnAndroid7(pics).getParcelableArrayListExtra(Intent.EXTRA_STREAM));

        PicAndVideoManagerActivity videos = manager(PicSelectActivity.INDEX_VIDEO);
        assertEquals("我的录像", title(videos));
        videos.findViewById(R.id.btn_share).performClick();
        assertEquals("还没选视频", ShadowToast.getTextOfLatestToast());
        List<View> items = items((RecyclerView) videos.findViewById(R.id.rv));
        // Ticks the second video, the older one, which is why the expected URI names the older
        // file.
        tick(items.get(1));
        videos.findViewById(R.id.btn_share).performClick();
        send = shadowOf(videos).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.parse(base + "videos/V20261101_101010.mp4"), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(Uri.parse(base + "videos/V20261101_101010.mp4"), shareOnAndroid7(videos).getParcelableExtra(Intent.EXTRA_STREAM));
        // With two videos ticked, share refuses with a toast and starts nothing.
        tick(items.get(0));
        videos.findViewById(R.id.btn_share).performClick();
        assertEquals("只能分享一个视频", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(videos).getNextStartedActivity());
    }

    /** Android 7.0 (API 24) lets no file: URI leave the app. */
    private static Intent shareOnAndroid7(Activity manager) {
        // SDK_INT is swapped by reflection and restored in finally, even if the click throws, so
        // later code sees the real level.
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 24);
        try {
            manager.findViewById(R.id.btn_share).performClick();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // Reads the chooser's target after SDK_INT has been restored.
        return shadowOf(manager).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** Ticks the first row, then binds its view to the second file, as scrolling does. */
    private static void reuseTickedRow(RecyclerView rv) throws Exception {
        List<View> items = items(rv);
        // Ticks the first file, then rebinds the same view holder to the second row's position, as
        // recycling does.
        tick(items.get(0));
        RecyclerView.ViewHolder row = rv.getChildViewHolder(items.get(0));
        rv.getAdapter().bindViewHolder(row, rv.getChildAdapterPosition(items.get(1)));
        // The reused checkbox must show the second file's state, which is unticked, and not the
        // first file's tick.
        assertFalse(((CheckBox) row.itemView.findViewById(R.id.item_cb)).isChecked());
        // Ticking again through the reused row must select the second file.
        tick(row.itemView);
    }

    @Test
    public void aReusedRowShowsTheTickOfItsOwnFile() throws Exception {
        file("pictures", "P20261210_101010.jpg");
        file("pictures", "P20261101_101010.jpg");
        file("videos", "V20261210_101010.mp4");
        file("videos", "V20261101_101010.mp4");
        reuseTickedRow((RecyclerView) manager(PicSelectActivity.INDEX_IMAGE).findViewById(R.id.lv));
        // Two distinct entries mean the second tick added the second file rather than touching the
        // first one again.
        assertEquals(2, new HashSet<>(MyAdapter.getmSelectImages()).size());
        reuseTickedRow((RecyclerView) manager(PicSelectActivity.INDEX_VIDEO).findViewById(R.id.rv));
        assertEquals(2, new HashSet<>(MyVideoAdapter.getmSelectVideos()).size());
    }

    @Test
    public void recreatingTheManagerKeepsOneListAndClosesTheOpenDialog() throws Exception {
        File picture = file("pictures", "P20261210_101010.jpg");
        Intent intent = new Intent(app, PicAndVideoManagerActivity.class).putExtra(PicSelectActivity.CURRENT_INDEX, PicSelectActivity.INDEX_IMAGE);
        // The controller is kept so that the activity can be recreated later.
        ActivityController<PicAndVideoManagerActivity> controller = Robolectric.buildActivity(PicAndVideoManagerActivity.class, intent).setup();
        tick(items((RecyclerView) controller.get().findViewById(R.id.lv)).get(0));
        controller.get().findViewById(R.id.btn_delete).performClick();
        // A confirm dialog is open when the activity is recreated.
        confirm("确定删除这些图片");

        PicAndVideoManagerActivity manager = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        // After recreation the content frame holds exactly one child, so the list is not added a
        // second time.
        assertEquals(1, ((ViewGroup) manager.findViewById(R.id.fl_content)).getChildCount());
        assertNull(manager.getFragmentManager().findFragmentByTag(""));
        // The tick made before recreation still counts, because the selection lives in MyAdapter's
        // static list.
        manager.findViewById(R.id.btn_delete).performClick();
        press(confirm("确定删除这些图片"), R.id.btn_sure, "删除");
        assertFalse(picture.exists());
    }

    @Test
    public void aRefreshNoticeInAnotherStringWithTheSameWordsReloadsTheLists() throws Exception {
        file("pictures", "P20261210_101010.jpg");
        file("videos", "V20261210_101010.mp4");
        PicSelectActivity list = openList(PicSelectActivity.INDEX_IMAGE);
        RecyclerView lv = list.findViewById(R.id.lv);
        RecyclerView rv = list.findViewById(R.id.rv);
        assertEquals(1, headers(lv).size());
        file("pictures", "P20261101_101010.jpg");
        file("videos", "V20261101_101010.mp4");
        // The message codes are arbitrary, and new String gives a separate instance with equal
        // text, so the handlers must match notices by content and not by identity.
        FragmentImages.myImgHandler.obtainMessage(101010, new String("通知更新-FragmentImages")).sendToTarget();
        FragmentVideos.myVideoHandler.obtainMessage(202020, new String("通知更新-FragmentVideos")).sendToTarget();
        // Runs the handlers before the loaders deliver their results.
        shadowOf(Looper.getMainLooper()).idle();
        // the MediaStore loaders (ids 1 and 3) deliver a new cursor, as when the screen starts again
        list.getSupportLoaderManager().getLoader(1).deliverResult(new MatrixCursor(new String[0]));
        list.getSupportLoaderManager().getLoader(3).deliverResult(new MatrixCursor(new String[0]));
        // Waits until the picture added later shows up as a second section.
        TestEnv.waitFor(() -> headers(lv).size() == 2);
        list.findViewById(R.id.btn_video).performClick();
        // The video list must also grow to two sections once its tab is shown.
        TestEnv.waitFor(() -> headers(rv).size() == 2);
    }

    @Test
    public void backOrCancelInTheManagerTellsTheListToRefresh() throws Exception {
        final PicAndVideoManagerActivity pics = manager(PicSelectActivity.INDEX_IMAGE);
        // Waits for the empty list to finish loading before leaving the screen.
        TestEnv.waitFor(() -> noContent(pics.findViewById(R.id.lv)));
        pics.findViewById(R.id.ll_back).performClick();
        assertTrue(pics.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        // Going back must post the images refresh notice into the fragment's static field.
        assertEquals("通知更新-FragmentImages", FragmentImages.myImgFragMeg);

        final PicAndVideoManagerActivity videos = manager(PicSelectActivity.INDEX_VIDEO);
        TestEnv.waitFor(() -> noContent(videos.findViewById(R.id.rv)));
        // The cancel button does the same for videos.
        videos.findViewById(R.id.btn_manager_cancel).performClick();
        assertTrue(videos.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("通知更新-FragmentVideos", FragmentVideos.myVideoFragMeg);
    }

    @Test
    public void playsTheGivenVideoAndAsksToReplayAtTheEnd() throws Exception {
        File file = file("videos", "V20261210_101010.mp4");
        Intent intent = new Intent(app, PlayVideoActivity.class).putExtra("myVideoUri", file.getPath());
        PlayVideoActivity player = Robolectric.buildActivity(PlayVideoActivity.class, intent).setup().get();
        // ShadowVideoView records the path that was set and the current play state.
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.video_view));
        assertEquals(file.getPath(), video.getVideoPath());
        // Playback starts as soon as the activity is set up.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        player.findViewById(R.id.pause).performClick();
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        player.findViewById(R.id.play).performClick();
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        player.findViewById(R.id.pause).performClick();
        // Simulates the end of playback by calling the completion listener with no player.
        video.getOnCompletionListener().onCompletion(null);
        // Replay starts the same path again.
        press(confirm("是否重播录像？"), R.id.btn_sure, "重播");
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertEquals(file.getPath(), video.getVideoPath());
        video.getOnCompletionListener().onCompletion(null);
        // Exit finishes the player.
        press(confirm("是否重播录像？"), R.id.btn_cancel, "退出");
        assertTrue(player.isFinishing());

        // Started with no path extra, the player sets no path and registers no completion
        // listener.
        player = Robolectric.buildActivity(PlayVideoActivity.class, new Intent(app, PlayVideoActivity.class)).setup().get();
        video = shadowOf((VideoView) player.findViewById(R.id.video_view));
        assertNull(video.getVideoPath());
        assertNull(video.getOnCompletionListener());
    }
}
