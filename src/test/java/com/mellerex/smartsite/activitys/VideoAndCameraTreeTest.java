/*
 * Tests the video tab and the camera tree screen together: logging in through the real login
 * screen, ticking cameras in SiteListActivity, and checking what VideoDkFragment plays and sends.
 * login builds the main page from the intent that login starts and keeps its controller in main.
 * openTree and backFromTree then pause, stop, restart and resume that controller, to act out the
 * tree opening over the main page and closing again. Chosen cameras are saved in a preference list
 * that savedCameras reads and storeCameras writes. Control commands reach the stub server, whose
 * commands() list the tests index by send order. Many steps poll with TestEnv.waitFor, because
 * camera data, camera logins and command replies arrive on other threads.
 */
package com.mellerex.smartsite.activitys;

import android.Manifest;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videoplayer.player.VideoView;
import com.dueeeke.videoplayer.player.VideoViewManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;
import com.mellerex.smartsite.R;
import com.mellerex.smartsite.SmartSiteApplication;
import com.mellerex.smartsite.TestEnv;
import com.mellerex.smartsite.activitys.mainPageFg.VideoDkFragment;
import com.mellerex.smartsite.activitys.sites.SiteListActivity;
import com.mellerex.smartsite.models.site.CameraBean;
import com.mellerex.smartsite.models.site.SiteIncludeCameraBean;
import com.mellerex.smartsite.selectPicAndVideo.ui.PicSelectActivity;
import com.mellerex.smartsite.utils.MySharedPreferences;
import com.mellerex.smartsite.utils.Tools;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import stubserver.CmsServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoAndCameraTreeTest {

    /**
     * Parallel arrays: index i holds the player and the add button of the same screen slot.
     */
    private static final int[] PLAYERS = {R.id.fg_video_player_1, R.id.fg_video_player_2,
            R.id.fg_video_player_3, R.id.fg_video_player_4};
    private static final int[] ADDS = {R.id.fg_video_player_add_1, R.id.fg_video_player_add_2,
            R.id.fg_video_player_add_3, R.id.fg_video_player_add_4};

    private CmsServer server;
    /**
     * Set by login; the helpers drive the main page's lifecycle through it.
     */
    private ActivityController<MainPageActivity> main;

    @Before
    public void setUp() throws Exception {
        server = TestEnv.startServer();
        // These static values outlive any one activity, so every test starts the same way: the
        // token flag set, the tree's state list empty and the shared player manager released.
        VideoDkFragment.updateCameraToken = true;
        SiteListActivity.cameraStateList.clear();
        VideoViewManager.instance().release();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void cameraTreeOpensFromTheVideoTabAndSavesTheTickedCameras() throws Exception {
        // The first slot's add button opens the tree with page number 0; the toast from openTree's
        // early first tap is still the latest one.
        SiteListActivity tree = openTree(login(), R.id.fg_video_player_add_1);
        assertEquals("获取摄像头数据中，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertEquals(0, tree.getIntent().getIntExtra(SiteListActivity.VIEW_PAGE_NUM_INTEN, -1));
        // The tree starts with its two site rows collapsed, and the two sites show different group
        // icons.
        assertEquals(2, rows(tree).getChildCount());
        assertRow(tree, 0, "一号工地", R.drawable.tree_group_b);
        assertRow(tree, 1, "二号工地", R.drawable.tree_group_b_no);

        // Clicking a site row turns its arrow to 90 degrees and inserts its three cameras below
        // it; a second click turns the arrow back and removes them, leaving two rows.
        row(tree, 0).performClick();
        assertEquals(90f, row(tree, 0).findViewById(R.id.arrow_img).getRotation(), 0f);
        assertRow(tree, 1, "大门", R.drawable.tree_camera_b);
        assertRow(tree, 2, "塔吊", R.drawable.tree_camera_b_no);
        assertRow(tree, 3, "材料区", R.drawable.tree_camera_b);
        row(tree, 0).performClick();
        assertEquals(0f, row(tree, 0).findViewById(R.id.arrow_img).getRotation(), 0f);
        assertEquals(2, rows(tree).getChildCount());

        // With site 2 expanded first and then site 1, the rows are: site 1 at 0, its cameras at 1
        // to 3, site 2 at 4 and its cameras at 5 and 6.
        row(tree, 1).performClick();
        row(tree, 0).performClick();
        tick(tree, 5);
        tick(tree, 1);
        // Ticking one camera also checks its site's row, while the cameras left alone stay
        // unchecked.
        assertTrue(box(tree, 0).isChecked() && box(tree, 4).isChecked());
        assertFalse(box(tree, 2).isChecked() || box(tree, 6).isChecked());
        // The saved list follows tree order: site 1's camera comes first with showNum 1, then site
        // 2's with showNum 2.
        submit(tree, "修改成功");
        assertTrue(tree.isFinishing());
        List<CameraBean> saved = savedCameras();
        assertEquals(2, saved.size());
        assertSaved(saved.get(0), 1, "CAM0101", "ctl1");
        assertSaved(saved.get(1), 2, "CAM0201", "ctl2");
    }

    @Test
    public void cameraTreeSubmitRules() throws Exception {
        MainPageActivity activity = login();
        SiteListActivity tree = openTree(activity, R.id.fg_video_camera);
        // Ticking the collapsed first site selects all three of its cameras, as shown after
        // expanding it.
        tick(tree, 0);
        row(tree, 0).performClick();
        assertTrue(box(tree, 1).isChecked() && box(tree, 2).isChecked() && box(tree, 3).isChecked());
        // Only two of the three are saved; the third camera of site 1 is the one left out, and
        // submitting it alone later fails outright.
        submit(tree, "因为部分设备配置参数有误，所以只成功提交了一部分");
        assertTrue(tree.isFinishing());
        List<CameraBean> saved = savedCameras();
        assertEquals(2, saved.size());
        assertSaved(saved.get(0), 1, "CAM0101", "ctl1");
        assertSaved(saved.get(1), 2, "CAM0102", "ctl1");

        // A fresh tree restores the saved choice: the site row and its first two cameras are
        // checked.
        tree = tree(new Intent(activity, SiteListActivity.class));
        row(tree, 0).performClick();
        assertTrue(box(tree, 0).isChecked() && box(tree, 1).isChecked() && box(tree, 2).isChecked());
        assertFalse(box(tree, 3).isChecked() || box(tree, 4).isChecked());
        // Row 4 is site 2, which adds both of its cameras, and row 3 is the third camera of site
        // 1; five in total is over the limit, so the tree stays open and the saved list is
        // unchanged.
        tick(tree, 4);
        tick(tree, 3);
        submit(tree, "暂时最多选择4个设备");
        assertFalse(tree.isFinishing());
        assertEquals(2, savedCameras().size());
        // Unticking both site rows clears every camera; the tree then closes and the saved list is
        // empty.
        tick(tree, 0);
        tick(tree, 4);
        submit(tree, "已清空选择的设备");
        assertTrue(tree.isFinishing());
        assertEquals(0, savedCameras().size());

        // Choosing only the camera with incomplete data makes the submit fail, and nothing is
        // saved.
        tree = tree(new Intent(activity, SiteListActivity.class));
        row(tree, 0).performClick();
        tick(tree, 3);
        submit(tree, "提交失败，设备信息不全，请与管理员联系");
        assertEquals(0, savedCameras().size());
    }

    @Test
    public void videoTabPlaysTheChosenCamerasAndSteersTheTappedOne() throws Exception {
        MainPageActivity activity = login();
        activity.findViewById(R.id.bottom_menu_ll_contact).performClick();
        SiteListActivity tree = openTree(activity, R.id.fg_video_camera);
        // In the collapsed tree, row 1 is site 2, so both of its cameras are chosen.
        tick(tree, 1);
        backFromTree(tree);
        List<CameraBean> cameras = cameras(activity);
        // Each camera's token fills in only once its camera login has answered.
        TestEnv.waitFor(() -> !cameras.get(0).token.isEmpty() && !cameras.get(1).token.isEmpty());
        // Slots 0 and 1 play the two chosen streams and hide their add buttons; slots 2 and 3 stay
        // idle with their add buttons visible.
        for (int i = 0; i < 4; i++) {
            VideoView player = (VideoView) activity.findViewById(PLAYERS[i]);
            View add = activity.findViewById(ADDS[i]);
            assertEquals(i < 2, player.isPlaying());
            assertEquals(i < 2 ? View.GONE : View.VISIBLE, add.getVisibility());
            if (i < 2) {
                assertEquals("rtmp://127.0.0.1/live/CAM020" + (i + 1), player.getUrl());
                assertTrue(player.getChildAt(0) instanceof StandardVideoController);
            }
        }
        assertEquals("办公区", ((TextView) activity.findViewById(R.id.fg_video_player_title_2)).getText().toString());

        // Tapping slot 1 moves the selection marker from the first slot to the second.
        tap(activity, 1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fg_video_player_chose_2).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.fg_video_player_chose_1).getVisibility());
        int[] buttons = {R.id.fg_video_control_up, R.id.fg_video_control_down, R.id.fg_video_control_letf,
                R.id.fg_video_control_right, R.id.fg_video_control_jiao_add, R.id.fg_video_control_jiao_sub,
                R.id.fg_video_control_ju_add, R.id.fg_video_control_ju_sub};
        // cmds[i] is the code that buttons[i] sends; code 5 is not among them and is checked on
        // its own below.
        int[] cmds = {1, 2, 3, 4, 6, 7, 8, 9};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            // sent is a fresh final copy for the lambda; answered counts logged replies, so the
            // reply to the i-th click matches commands().get(i).
            int sent = i + 1;
            TestEnv.waitFor(() -> answered() == sent);
            assertCommand(sent - 1, cmds[i], "CAM0202", cameras.get(1).token);
        }
        // After 2790 ms more main-looper time, plus a short real sleep for any request in flight,
        // still only eight commands exist; 10 ms more brings a ninth, code 5, for the same camera.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2790));
        Thread.sleep(100);
        assertEquals(8, server.commands().size());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
        TestEnv.waitFor(() -> answered() == 9);
        assertCommand(8, 5, "CAM0202", cameras.get(1).token);
    }

    @Test
    public void videoTabRules() throws Exception {
        MainPageActivity activity = login();
        activity.findViewById(R.id.bottom_menu_ll_contact).performClick();
        // With no camera chosen, a control press only toasts.
        activity.findViewById(R.id.fg_video_control_up).performClick();
        assertEquals("请选择(添加)摄像头", ShadowToast.getTextOfLatestToast());

        SiteListActivity tree = openTree(activity, R.id.fg_video_camera);
        tick(tree, 0);
        // the control server is down while the cameras log in, and back on the same port afterwards
        int port = server.port();
        server.stop();
        backFromTree(tree);
        List<CameraBean> cameras = cameras(activity);
        // The cameras try to log in while the server is down; it is restarted on the same port, so
        // the stored control URLs point at it again.
        Thread.sleep(300);
        server = CmsServer.start(port);
        // With a camera chosen but no slot tapped, the toast asks for a tap.
        activity.findViewById(R.id.fg_video_control_up).performClick();
        assertEquals("请选择摄像头(单击监控画面)", ShadowToast.getTextOfLatestToast());
        tap(activity, 0);
        // The slot is tapped but its token is still empty: the press only shows a waiting toast,
        // and no command reaches the server.
        activity.findViewById(R.id.fg_video_control_up).performClick();
        assertEquals("身份认证中，请稍后...", ShadowToast.getTextOfLatestToast());
        // The token fills in without another submit, so the fragment retries the camera login by
        // itself.
        TestEnv.waitFor(() -> !cameras.get(0).token.isEmpty());
        assertEquals(0, server.commands().size());
        // Once the token is present, the same press sends code 1 with that token.
        activity.findViewById(R.id.fg_video_control_up).performClick();
        TestEnv.waitFor(() -> answered() == 1);
        assertCommand(0, 1, "CAM0101", cameras.get(0).token);

        TextView one = (TextView) activity.findViewById(R.id.fg_video_one_screen);
        TextView four = (TextView) activity.findViewById(R.id.fg_video_four_screen);
        int blue = activity.getResources().getColor(R.color.video_change_screen_text_select);
        int white = activity.getResources().getColor(R.color.white);
        // One-screen mode hides the containers of slots 2 to 4 and colours its own label blue;
        // four-screen mode shows them again and swaps the colours.
        one.performClick();
        assertScreens(activity, View.GONE);
        assertEquals(blue, one.getCurrentTextColor());
        assertEquals(white, four.getCurrentTextColor());
        four.performClick();
        assertScreens(activity, View.VISIBLE);
        assertEquals(white, one.getCurrentTextColor());
        assertEquals(blue, four.getCurrentTextColor());

        VideoView player = (VideoView) activity.findViewById(R.id.fg_video_player_1);
        // Leaving the video tab stops playback, and coming back starts it again.
        activity.findViewById(R.id.bottom_menu_ll_talkback).performClick();
        assertFalse(player.isPlaying());
        activity.findViewById(R.id.bottom_menu_ll_contact).performClick();
        assertTrue(player.isPlaying());
    }

    @Test
    public void screenshotOfTheTappedStreamIsListedInMyPictures() throws Exception {
        MainPageActivity activity = login();
        activity.findViewById(R.id.bottom_menu_ll_contact).performClick();
        SiteListActivity tree = openTree(activity, R.id.fg_video_camera);
        tick(tree, 0);
        backFromTree(tree);
        // Screenshots go into a pictures folder under the app's temp folder.
        File pictures = new File(Tools.getTempFolderForExternalStorage(activity), "pictures");
        activity.findViewById(R.id.fg_video_shot).performClick();
        assertEquals("请选择摄像头(单击监控画面)", ShadowToast.getTextOfLatestToast());
        // The real sleep gives any background write time to happen before the test checks that no
        // folder was made.
        Thread.sleep(200);
        assertFalse(pictures.exists());

        tap(activity, 0);
        activity.findViewById(R.id.fg_video_shot).performClick();
        // A shot of the tapped stream is saved as P, today's date in basic ISO form, an
        // underscore, six digits and .jpg.
        TestEnv.waitFor(() -> "截屏保存成功".equals(ShadowToast.getTextOfLatestToast()));
        LocalDate today = LocalDate.now();
        String[] names = pictures.list();
        assertEquals(1, names.length);
        assertTrue(names[0], names[0].matches("P" + today.format(DateTimeFormatter.BASIC_ISO_DATE) + "_\\d{6}\\.jpg"));

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.bottom_menu_ll_mypage).performClick();
        activity.findViewById(R.id.layout_myScreenshot).performClick();
        // The picture list is built from the intent the my-page entry started.
        PicSelectActivity list = Robolectric.buildActivity(PicSelectActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        RecyclerView lv = list.findViewById(R.id.lv);
        // Row 0 is a header with today's month and day; the next row is the picture itself, with a
        // check box.
        TestEnv.waitFor(() -> lv.getChildCount() > 1);
        assertEquals(today.getMonthValue() + "月" + today.getDayOfMonth() + "日", ((TextView) lv.getChildAt(0)).getText().toString());
        assertNotNull(lv.getChildAt(1).findViewById(R.id.item_cb));
        TestEnv.resetGlide();
    }

    @Test
    public void streamsStartAgainWhenTheVideoPageIsBuiltAgain() throws Exception {
        MainPageActivity activity = login();
        activity.findViewById(R.id.bottom_menu_ll_contact).performClick();
        SiteListActivity tree = openTree(activity, R.id.fg_video_camera);
        tick(tree, 0);
        backFromTree(tree);
        FragmentManager fragments = activity.getSupportFragmentManager();
        // Fragment index 1 is the video fragment; detaching and attaching it rebuilds its view
        // while keeping the same fragment object.
        Fragment video = fragments.getFragments().get(1);
        fragments.beginTransaction().detach(video).commitNow();
        fragments.beginTransaction().attach(video).commitNow();
        activity.findViewById(R.id.bottom_menu_ll_talkback).performClick();
        // Switching away and back must start slot 1 playing again on the rebuilt view.
        activity.findViewById(R.id.bottom_menu_ll_contact).performClick();
        assertTrue(((VideoView) activity.findViewById(R.id.fg_video_player_1)).isPlaying());
    }

    @Test
    public void aCameraLoginAnsweredAfterTheListChangedLeavesTheNewListAlone() throws Exception {
        // A second server holds every camera-login reply until the latch is released, so a login
        // from the old list can be answered after the list has been replaced.
        CountDownLatch answer = new CountDownLatch(1);
        HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        ExecutorService pool = Executors.newCachedThreadPool();
        slow.setExecutor(pool);
        // Each request waits for the latch; if interrupted it returns without answering.
        slow.createContext("/", ex -> {
            try {
                answer.await();
            } catch (InterruptedException e) {
                return;
            }
            byte[] body = "{\"token\":\"late\"}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        slow.start();
        try {
            String slowUrl = "http://127.0.0.1:" + slow.getAddress().getPort() + "/camera/";
            // Both cameras point at the slow server and are stored before login, so the video page
            // starts logging both of them in.
            storeCameras(camera(1, slowUrl, "ctl1"), camera(2, slowUrl, "ctl2"));
            MainPageActivity activity = login();
            // The reference to the first list is kept; the fragment later swaps in a new list
            // object.
            List<CameraBean> earlier = cameras(activity);

            // Replaces the stored list with one camera on the stub server and sets the flag again,
            // so the fragment reloads the list when the page returns to the front.
            storeCameras(camera(1, "http://127.0.0.1:" + server.port() + "/camera/", "ctl1"));
            VideoDkFragment.updateCameraToken = true;
            activity.findViewById(R.id.bottom_menu_ll_contact).performClick();
            // Cycling the lifecycle acts out the main page coming back from another screen.
            main.pause().stop().restart().resume();
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            List<CameraBean> cameras = cameras(activity);
            assertEquals(1, cameras.size());
            TestEnv.waitFor(() -> !cameras.get(0).token.isEmpty());
            String token = cameras.get(0).token;
            // Releasing the held replies must fill only the old list's beans and leave the new
            // camera's token as it was.
            answer.countDown();
            TestEnv.waitFor(() -> "late".equals(earlier.get(0).token) && "late".equals(earlier.get(1).token));
            assertEquals(token, cameras.get(0).token);
        } finally {
            // The slow server and its threads are stopped even if an assertion fails.
            slow.stop(0);
            pool.shutdown();
        }
    }

    /**
     * The password is the account plus "pass"; for example, "ctl1" gives "ctl1pass".
     */
    private static CameraBean camera(int showNum, String controlUrl, String account) {
        CameraBean camera = new CameraBean();
        camera.showNum = showNum;
        camera.controlUrlCamera = controlUrl;
        camera.nameCamera = account;
        camera.passCamera = account + "pass";
        return camera;
    }

    /**
     * Writes directly into the list store under the key savedCameras reads.
     */
    private static void storeCameras(CameraBean... cameras) {
        MySharedPreferences.getInstance(SmartSiteApplication.getInstance())
                .storeList("com.mellerex.smartsite.SP_CAMERA_LIST", Arrays.asList(cameras));
    }

    private MainPageActivity login() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText("demo");
        ((EditText) login.findViewById(R.id.et_password)).setText("demo123");
        login.findViewById(R.id.btn_login).performClick();
        // Waits for login to finish, then builds the main page from the intent it started and
        // keeps that controller.
        TestEnv.waitFor(() -> login.isFinishing());
        main = Robolectric.buildActivity(MainPageActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        return main.get();
    }

    /** Taps a video tab button before and after the camera data has come; the second tap opens the tree. */
    private SiteListActivity openTree(MainPageActivity activity, int button) throws Exception {
        activity.findViewById(button).performClick();
        List<SiteIncludeCameraBean> sites = SmartSiteApplication.getInstance().siteInfosBeanList;
        // The site list is filled on another thread, so each poll reads it while holding the
        // list's own lock.
        TestEnv.waitFor(() -> {
            synchronized (sites) {
                return sites.get(1).cameraList.size() == 2;
            }
        });
        activity.findViewById(button).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Pausing and stopping the main page acts out the tree opening in front of it.
        main.pause().stop();
        return tree(intent);
    }

    private SiteListActivity tree(Intent intent) throws Exception {
        // The list is cleared first, so reaching five entries means the new tree has loaded all
        // cameras: three on the first site and two on the second.
        SiteListActivity.cameraStateList.clear();
        SiteListActivity tree = Robolectric.buildActivity(SiteListActivity.class, intent).setup().get();
        TestEnv.waitFor(() -> SiteListActivity.cameraStateList.size() == 5);
        return tree;
    }

    /** Submits the tree and brings the main page back to the front, as closing the tree does. */
    private void backFromTree(SiteListActivity tree) {
        // The title's right button submits the tree, the same as submit() does.
        tree.findViewById(R.id.btn_title_right).performClick();
        main.restart().resume();
        // The 100 ms idle lets the fragment's resume work run.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @SuppressWarnings("unchecked")
    private List<CameraBean> cameras(MainPageActivity activity) {
        VideoDkFragment fragment = (VideoDkFragment) activity.getSupportFragmentManager().getFragments().get(1);
        // Reads the private cameraBeanList field by reflection; the live list is returned, so
        // later changes to it show through.
        return (List<CameraBean>) ReflectionHelpers.getField(fragment, "cameraBeanList");
    }

    /** A single tap on the stream of one slot. */
    private void tap(MainPageActivity activity, int slot) {
        // The controller is the player's first child; a down and an up 50 ms apart at the same
        // point form a single tap, and the 400 ms idle lets any delayed tap handling run.
        View controller = ((ViewGroup) activity.findViewById(PLAYERS[slot])).getChildAt(0);
        long now = SystemClock.uptimeMillis();
        controller.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        controller.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /** Camera commands whose answer has reached the fragment. */
    private long answered() {
        // Counts the log lines tagged "tan" that begin with the success text; each one is a
        // command reply that has come back.
        return ShadowLog.getLogsForTag("tan").stream()
                .filter(log -> log.msg.startsWith("请求成功 response.body().toString")).count();
    }

    private void assertCommand(int i, int cmd, String device, String token) {
        // A command body is JSON with cmd stored as a string, a device_id and a token.
        JsonObject body = JsonParser.parseString(server.commands().get(i)).getAsJsonObject();
        assertEquals(String.valueOf(cmd), body.get("cmd").getAsString());
        assertEquals(device, body.get("device_id").getAsString());
        assertEquals(token, body.get("token").getAsString());
    }

    private void assertScreens(MainPageActivity activity, int visibility) {
        for (int id : new int[]{R.id.fg_video_player_2_cl, R.id.fg_video_player_3_cl, R.id.fg_video_player_4_cl}) {
            assertEquals(visibility, activity.findViewById(id).getVisibility());
        }
    }

    private void assertRow(SiteListActivity tree, int i, String name, int icon) {
        assertEquals(name, ((TextView) row(tree, i).findViewById(R.id.node_name_view)).getText().toString());
        ImageView logo = (ImageView) row(tree, i).findViewById(R.id.node_logo_img);
        assertEquals(icon, shadowOf(logo.getDrawable()).getCreatedFromResId());
    }

    private void assertSaved(CameraBean camera, int showNum, String id, String controlName) {
        assertEquals(showNum, camera.showNum);
        assertEquals(id, camera.idStrCamera);
        // A saved bean's stream URL is the stub's rtmp prefix plus the camera id, and its control
        // URL points at this test's stub.
        assertEquals("rtmp://127.0.0.1/live/" + id, camera.rtmpUrl);
        assertEquals("http://127.0.0.1:" + server.port() + "/camera/", camera.controlUrlCamera);
        assertEquals(controlName, camera.nameCamera);
    }

    private List<CameraBean> savedCameras() {
        return MySharedPreferences.getInstance(SmartSiteApplication.getInstance())
                .getList("com.mellerex.smartsite.SP_CAMERA_LIST", CameraBean.class);
    }

    private void submit(SiteListActivity tree, String toast) {
        tree.findViewById(R.id.btn_title_right).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    private CheckBox box(SiteListActivity tree, int i) {
        return (CheckBox) row(tree, i).findViewById(R.id.checkBox);
    }

    private void tick(SiteListActivity tree, int i) {
        box(tree, i).performClick();
    }

    private RecyclerView rows(SiteListActivity tree) {
        RecyclerView rv = (RecyclerView) ((ViewGroup) tree.findViewById(R.id.site_container)).getChildAt(0);
        // The 20 ms idle applies pending layout and adapter updates after a click, before the rows
        // are read.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
        return rv;
    }

    private View row(SiteListActivity tree, int i) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so i
        // must be a visible row.
        return rows(tree).findViewHolderForAdapterPosition(i).itemView;
    }
}
