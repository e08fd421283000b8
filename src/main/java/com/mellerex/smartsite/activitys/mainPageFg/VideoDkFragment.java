/*
 * Shows up to four live camera streams in a grid, lets the user pick one by tapping it, then move
 * it, send it the other control commands or save a screenshot of it, and opens a site list to add
 * cameras. onCreateView builds the views and calls logic, which loads the saved camera list, sorts
 * it and starts one login thread per camera to fetch a control token. play then binds each camera
 * to a slot by its index. Visibility hints, onPause and onStop start, pause, resume or release
 * playback through the shared VideoViewManager, gated by fragmentOnResume and playInitFlag.
 * Background threads report back through myHandler, and index-parallel lists tie titles, buttons,
 * players, cameras and network services to the same slot.
 */
package com.mellerex.smartsite.activitys.mainPageFg;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videoplayer.listener.MyGestureListenerTan;
import com.dueeeke.videoplayer.player.VideoView;
import com.dueeeke.videoplayer.player.VideoViewManager;
import com.mellerex.smartsite.R;
import com.mellerex.smartsite.SmartSiteApplication;
import com.mellerex.smartsite.activitys.sites.SiteListActivity;
import com.mellerex.smartsite.businessLogic.CameraControl;
import com.mellerex.smartsite.businessLogic.GetCmsData;
import com.mellerex.smartsite.constant.AppConstant;
import com.mellerex.smartsite.models.BaseRes;
import com.mellerex.smartsite.models.cameraData.CameraAllReq;
import com.mellerex.smartsite.models.cameraData.CameraRes;
import com.mellerex.smartsite.models.cameraData.control.CameraLoginReq;
import com.mellerex.smartsite.models.cameraData.control.CameraLoginRes;
import com.mellerex.smartsite.models.cameraData.control.CameraOperateReq;
import com.mellerex.smartsite.models.site.CameraBean;
import com.mellerex.smartsite.models.site.SiteIncludeCameraBean;
import com.mellerex.smartsite.netTools.DefaultNetService;
import com.mellerex.smartsite.netTools.NetService;
import com.mellerex.smartsite.utils.L;
import com.mellerex.smartsite.utils.MySharedPreferences;
import com.mellerex.smartsite.utils.ToastUtil;
import com.mellerex.smartsite.utils.Tools;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoDkFragment extends Fragment {

    /**
     * Number of player slots in the layout; play only runs when playerList holds exactly this many
     * players.
     */
    private final int MAX_CAMERA_NUM = 4;
    /**
     * Message code that tells myHandler to send a stop command to the camera whose index is in
     * msg.obj.
     */
    private final int OPERATT_CAMERA_STOP = 100002;
    /**
     * Message code that lets a background thread ask myHandler to show msg.obj as a short toast.
     */
    private final int SHOW_TOAST = 100003;
    /**
     * Control command codes, sent to the camera as the decimal string in the request's cmd field.
     */
    private final int CAMERA_UP = 1;
    private final int CAMERA_DOWN = 2;
    private final int CAMERA_LETF = 3;
    private final int CAMERA_RIGHT = 4;
    private final int CAMERA_STOP = 5;
    private final int CAMERA_JIAO_ADD = 6;
    private final int CAMERA_JIAO_SUB = 7;
    private final int CAMERA_JU_ADD = 8;
    private final int CAMERA_JU_SUB = 9;

    private MyOnClick myOnClick = null;

    private ImageButton addCameraButton1;
    private ImageButton addCameraButton2;
    private ImageButton addCameraButton3;
    private ImageButton addCameraButton4;
    private TextView titleTextView1;
    private TextView titleTextView2;
    private TextView titleTextView3;
    private TextView titleTextView4;
    private ImageButton selectButton1;
    private ImageButton selectButton2;
    private ImageButton selectButton3;
    private ImageButton selectButton4;

    private TextView oneScreenButton;
    private TextView fourScreenButton;

    View playCL1;
    View playCL2;
    View playCL3;
    View playCL4;
    /**
     * The four lists below are filled in slot order by logic, so index i in each refers to the
     * same on-screen slot.
     */
    private List<TextView> titleList = new ArrayList();
    private List<ImageButton> selectButtonList = new ArrayList();
    private List<ImageButton> addCameraButtonList = new ArrayList();
    /**
     * Index of the slot the user tapped, or -1 for none; control buttons and screenshots act on
     * this slot.
     */
    private int selectCameraNum = -1;

    /**
     * True once play has bound the slots, until onStop or onDestroy clears it; it decides between
     * resuming and starting playback.
     */
    private boolean playInitFlag = false;
    /**
     * True between onResume and onPause, so visibility changes only touch playback while the
     * fragment is resumed.
     */
    public boolean fragmentOnResume = false;

    // play视图
    VideoView player1;
    VideoView player2;
    VideoView player3;
    VideoView player4;
    /**
     * Sorted cameras from saved preferences; camera i plays in slot i and uses
     * cameraNetServiceList.get(i) for control calls.
     */
    private List<CameraBean> cameraBeanList = new ArrayList();
    private List<NetService> cameraNetServiceList = new ArrayList();
    private List<VideoView> playerList = new ArrayList();

    /**
     * Time of the last successful fetch of all cameras; 0 makes the first visible moment trigger a
     * fetch.
     */
    private long lastUpdateAllCameraDataTime = 0;
    /**
     * Static, so it is shared by every instance: initCameraData only reloads cameras and tokens
     * while it is true, and clears it.
     */
    public static boolean updateCameraToken = true;
    /**
     * Set by GetAllCameraTask once site camera data arrived; until then the site list is not
     * opened.
     */
    private boolean haveCameraData = false;


    private OnFragmentInteractionListener mListener;

    /**
     * The Handler(Callback) constructor binds to the looper of the thread that builds the
     * fragment, so messages sent from worker threads and delayed stop commands run there.
     */
    private Handler myHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case OPERATT_CAMERA_STOP:
                    // msg.obj holds the boxed slot index set in operateCameraNext.
                    int cameraNum = (int) msg.obj;
                    operateCamera(CAMERA_STOP, cameraNum);
                    break;
                case SHOW_TOAST:
                    String message = msg.obj.toString();
                    showToast(message);
                    break;
                default:
                    break;
            }
            // Returning false lets the Handler also run its own handleMessage after this callback.
            return false;
        }
    });

    public VideoDkFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.w("tan", "---frag ---- onCreateView playInitFlag=" + playInitFlag);

        // The view is made on every call, so initView and logic rebind fields and lists to the new
        // widgets each time.
        View view = inflater.inflate(R.layout.fragment_video_dk, container, false);
        initView(view);
        logic();
        return view;
    }


    /**
     * Wires the control, shot and camera buttons to one shared listener and stores the slot
     * widgets in fields that logic later puts into lists.
     */
    public void initView(View view) {
        L.w("tan", "initView");
        myOnClick = new MyOnClick();
        view.findViewById(R.id.fg_video_camera).setOnClickListener(myOnClick);
        view.findViewById(R.id.fg_video_control_up).setOnClickListener(myOnClick);
        view.findViewById(R.id.fg_video_control_down).setOnClickListener(myOnClick);
        view.findViewById(R.id.fg_video_control_letf).setOnClickListener(myOnClick);
        view.findViewById(R.id.fg_video_control_right).setOnClickListener(myOnClick);
        view.findViewById(R.id.fg_video_control_ju_add).setOnClickListener(myOnClick);
        view.findViewById(R.id.fg_video_control_ju_sub).setOnClickListener(myOnClick);
        view.findViewById(R.id.fg_video_control_jiao_add).setOnClickListener(myOnClick);
        view.findViewById(R.id.fg_video_control_jiao_sub).setOnClickListener(myOnClick);
        view.findViewById(R.id.fg_video_shot).setOnClickListener(myOnClick);
        titleTextView1 = (TextView) view.findViewById(R.id.fg_video_player_title_1);
        titleTextView2 = (TextView) view.findViewById(R.id.fg_video_player_title_2);
        titleTextView3 = (TextView) view.findViewById(R.id.fg_video_player_title_3);
        titleTextView4 = (TextView) view.findViewById(R.id.fg_video_player_title_4);

        oneScreenButton = (TextView) view.findViewById(R.id.fg_video_one_screen);
        fourScreenButton = (TextView) view.findViewById(R.id.fg_video_four_screen);

        // 播放视图
        playCL1 = view.findViewById(R.id.fg_video_player_1_cl);
        playCL2 = view.findViewById(R.id.fg_video_player_2_cl);
        playCL3 = view.findViewById(R.id.fg_video_player_3_cl);
        playCL4 = view.findViewById(R.id.fg_video_player_4_cl);

        player1 = (VideoView) view.findViewById(R.id.fg_video_player_1);
        player2 = (VideoView) view.findViewById(R.id.fg_video_player_2);
        player3 = (VideoView) view.findViewById(R.id.fg_video_player_3);
        player4 = (VideoView) view.findViewById(R.id.fg_video_player_4);

        addCameraButton1 = (ImageButton) view.findViewById(R.id.fg_video_player_add_1);
        addCameraButton2 = (ImageButton) view.findViewById(R.id.fg_video_player_add_2);
        addCameraButton3 = (ImageButton) view.findViewById(R.id.fg_video_player_add_3);
        addCameraButton4 = (ImageButton) view.findViewById(R.id.fg_video_player_add_4);
        selectButton1 = (ImageButton) view.findViewById(R.id.fg_video_player_chose_1);
        selectButton2 = (ImageButton) view.findViewById(R.id.fg_video_player_chose_2);
        selectButton3 = (ImageButton) view.findViewById(R.id.fg_video_player_chose_3);
        selectButton4 = (ImageButton) view.findViewById(R.id.fg_video_player_chose_4);
    }

    /**
     * Must run after initView, since it reads the fields initView set; it ends by loading camera
     * data, which may start login threads.
     */
    public void logic() {
        oneScreenButton.setOnClickListener(myOnClick);
        fourScreenButton.setOnClickListener(myOnClick);

        addCameraButton1.setOnClickListener(myOnClick);
        addCameraButton2.setOnClickListener(myOnClick);
        addCameraButton3.setOnClickListener(myOnClick);
        addCameraButton4.setOnClickListener(myOnClick);

        // A view made again for this fragment replaces the views of the one before.
        titleList.clear();
        addCameraButtonList.clear();
        selectButtonList.clear();
        playerList.clear();
        titleList.add(titleTextView1);
        titleList.add(titleTextView2);
        titleList.add(titleTextView3);
        titleList.add(titleTextView4);

        addCameraButtonList.add(addCameraButton1);
        addCameraButtonList.add(addCameraButton2);
        addCameraButtonList.add(addCameraButton3);
        addCameraButtonList.add(addCameraButton4);

        selectButtonList.add(selectButton1);
        selectButtonList.add(selectButton2);
        selectButtonList.add(selectButton3);
        selectButtonList.add(selectButton4);

        playerList.add(player1);
        playerList.add(player2);
        playerList.add(player3);
        playerList.add(player4);

        // Only loads cameras when updateCameraToken is set; otherwise the list from an earlier
        // load is kept.
        initCameraData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        L.w("tan", "isVisibleToUser=" + isVisibleToUser + ",thread is :"
                + Thread.currentThread().getName());

        L.w("tan", "fragmentOnResume=" + fragmentOnResume + ",playInitFlag=" + playInitFlag + ",thread is :"
                + Thread.currentThread().getName());
        if (fragmentOnResume) {
            if (isVisibleToUser) {
                if (playInitFlag) {
                    VideoViewManager.instance().resume();
                } else {
                    play(0);
                }
                // 30 * 30 * 2000 ms is 1,800,000 ms, so the site camera data is refetched when
                // more than 30 minutes have passed since the last success.
                if (System.currentTimeMillis() - lastUpdateAllCameraDataTime > 30 * 30 * 2000) {
                    new GetAllCameraTask().start();
                }
            } else {
                if (playInitFlag)
                    VideoViewManager.instance().pause();
            }
        }

    }

    /**
     * Reloads cameras (only if updateCameraToken is set) and rebinds every slot from index 0.
     */
    public void rePlay() {
        L.w("tan", "rePlay playInitFlag=" + playInitFlag);
        initCameraData();
        play(0);
    }

    /**
     * Reports true when playback was bound and the shared VideoViewManager handled the back press,
     * so the caller should not act on it.
     */
    public boolean onBackPressedFrag() {
        if (playInitFlag && VideoViewManager.instance().onBackPressed()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reads the camera list, builds one control NetService per camera from its controlUrlCamera
     * and starts a token login thread per camera; tokens arrive later, on those threads.
     */
    private void initCameraData() {
        if (updateCameraToken) {
            updateCameraToken = false;
            // getList may return null or an empty list, in which case the network list and tokens
            // are left unchanged.
            cameraBeanList = MySharedPreferences.getInstance(getActivity()).getList(AppConstant.SP_CAMERA_LIST, CameraBean.class);
            if (cameraBeanList != null && cameraBeanList.size() > 0) {
                // Uses CameraBean's natural ordering, so the slot a camera lands in follows that
                // order.
                Collections.sort(cameraBeanList); // 排序
                // A new list, not a cleared one, so running login threads keep the list they
                // captured.
                cameraNetServiceList = new ArrayList();
                for (int i = 0; i < cameraBeanList.size(); i++) {
                    NetService netService = new NetService(cameraBeanList.get(i).controlUrlCamera);
                    cameraNetServiceList.add(netService);
                }
                for (int i = 0; i < cameraBeanList.size(); i++) {
                    new GetCameraTokenTask(i).start();
                }
            }
        }
    }

    /**
     * Binds camera i to slot i for every i at or after startIndex, then releases each unused slot
     * and shows its add button; e.g. with two cameras, slots 0 and 1 play and slots 2 and 3 show
     * add buttons.
     */
    private void play(int startIndex) {
        if (cameraBeanList != null && playerList.size() == MAX_CAMERA_NUM) {
            for (int i = 0; i < cameraBeanList.size(); i++) {
                if (i >= startIndex) {
                    CameraBean cameraBean = cameraBeanList.get(i);
                    titleList.get(i).setVisibility(View.VISIBLE);
                    titleList.get(i).setText(cameraBean.siteName);
                    playerList.get(i).setVisibility(View.VISIBLE);
                    playerList.get(i).setUrl(cameraBean.rtmpUrl);
                    // Each player keeps playing alongside the others rather than taking audio
                    // focus or stopping the rest.
                    playerList.get(i).setEnableAudioFocus(false);
                    playerList.get(i).setEnableParallelPlay(true);
                    StandardVideoController controller = new StandardVideoController(getActivity());
                    // The gesture listener carries the slot index, so a single tap selects this
                    // slot.
                    controller.setMyGestureListenerTan(new MyGestureOnClickListener(i));
                    controller.setLive();
                    controller.setTitle(cameraBean.siteName);
                    playerList.get(i).setVideoController(controller);
                    playerList.get(i).start();
                    addCameraButtonList.get(i).setVisibility(View.GONE);
                    selectButtonList.get(i).setVisibility(View.GONE);
                }
            }
            // Starts at the camera count, so with a full list of four this loop does nothing.
            for (int i = cameraBeanList.size(); i < MAX_CAMERA_NUM; i++) {
                playerList.get(i).release();
                playerList.get(i).setVisibility(View.GONE);
                titleList.get(i).setVisibility(View.GONE);
                addCameraButtonList.get(i).setVisibility(View.VISIBLE);
                selectButtonList.get(i).setVisibility(View.GONE);
            }
            // Rebinding clears the selection; the selection markers were already hidden above.
            selectCameraNum = -1;
        }
        // Set even when the camera list is null, so later visibility changes resume instead of
        // calling play again.
        playInitFlag = true;
    }

    @Override
    public void onResume() {
        Log.w("tan", "---frag ---- onResume playInitFlag=" + playInitFlag);
        super.onResume();
        fragmentOnResume = true;
    }

    @Override
    public void onPause() {
        Log.w("tan", "---frag---- onPause playInitFlag=" + playInitFlag);
        super.onPause();
        // Cleared before pausing so a later visibility change does not resume playback while
        // paused.
        fragmentOnResume = false;
        if (playInitFlag)
            VideoViewManager.instance().pause();
    }

    @Override
    public void onStop() {
        Log.w("tan", "---frag onStop----,fragmentOnResume=" + fragmentOnResume);
        super.onStop();
        // Releasing the players and clearing the flag makes the next visible moment rebind the
        // slots through play(0).
        if (playInitFlag) {
            playInitFlag = false;
            VideoViewManager.instance().release();
        }
    }

    @Override
    public void onDestroy() {
        Log.w("tan", "---onDestroy---- playInitFlag=" + playInitFlag + ",fragmentOnResume=" + fragmentOnResume);
        playInitFlag = false;

        super.onDestroy();
    }


    /**
     * pageNum is passed to SiteListActivity as the page to show: 0 to 3 for a slot's add button, 5
     * for the camera button.
     */
    private void goToSiteListActivity(int pageNum) {
        if (haveCameraData) {
            Intent intent = new Intent(getActivity(), SiteListActivity.class);
            intent.putExtra(SiteListActivity.VIEW_PAGE_NUM_INTEN, pageNum);
            getActivity().startActivity(intent);
        } else {
            // Starts a fetch and asks the user to try again; the activity is not opened after the
            // fetch completes.
            new GetAllCameraTask().start();
            showToast("获取摄像头数据中，请稍后再试");
        }
    }

    // 摄像头控制尝试
    private void operateCamera(final int operate, int cameraNum) {
        // Checks run in order: no cameras, no slot selected, then the index is clamped, then the
        // token is checked.
        if (cameraBeanList.size() <=  0) {
            showToastLong("请选择(添加)摄像头");
            return;
        }
        if (cameraNum < 0) {
            showToastLong("请选择摄像头(单击监控画面)");
            return;
        }
        // Clamps to the last camera, e.g. with two cameras a selection of 3 becomes 1.
        if (cameraNum >= cameraBeanList.size()) {
            cameraNum = cameraBeanList.size() - 1;
        }
        // operate - 操作指令 1 上；2 下；3 左；4 右；5 停止；6 焦距+；7 焦距-；8 光距+；9 光距-
        if (cameraBeanList.get(cameraNum).token.equals("")) {
            // An empty token means login is pending or failed, so a new login starts and this
            // press sends nothing; the user must press again.
            new GetCameraTokenTask(cameraNum).start();
            showToast("身份认证中，请稍后...");
            return;
        } else if (operate >= CAMERA_UP && operate <= CAMERA_JU_SUB) {
            operateCameraNext(operate, cameraNum);
        }
    }

    /**
     * Sends one control command asynchronously with the camera's device id and current token;
     * direction commands also schedule a stop.
     */
    private void operateCameraNext(final int operate, final int cameraNum){
        CameraControl cameraControl = cameraNetServiceList.get(cameraNum).create(CameraControl.class);
        CameraOperateReq cameraOperateReq = new CameraOperateReq();
        cameraOperateReq.device_id = cameraBeanList.get(cameraNum).idStrCamera;
        // Fixed speed settings and preset fields sent with every command, as strings.
        cameraOperateReq.speed = "20";
        cameraOperateReq.minspeed = "0";
        cameraOperateReq.maxspeed = "255";
        cameraOperateReq.preset_id = "isnull";
        cameraOperateReq.preset_tour_id = "isnull";
        cameraOperateReq.staytime = "0";
        cameraOperateReq.token = cameraBeanList.get(cameraNum).token;
        cameraOperateReq.cmd = operate + "";
        Call<ResponseBody> call = cameraControl.opetateCameraControl(cameraOperateReq);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    L.w("tan", "onResponse response.code()=" + response.code());
                    if (response.code() == 200 && response.body() != null) {
                        L.w("tan", "请求成功 response.body().toString=" + response.body().toString());
                        // Only the four direction codes 1 to 4 schedule a stop, so the stop
                        // command itself does not schedule another.
                        if (operate >= CAMERA_UP && operate <= CAMERA_RIGHT && operate != CAMERA_STOP) {
                            if (myHandler.hasMessages(OPERATT_CAMERA_STOP)) {
                                // Removing a pending stop before queueing a new one means repeated
                                // presses keep the camera moving until 2.8 s after the last
                                // successful response.
                                myHandler.removeMessages(OPERATT_CAMERA_STOP);
                            }
                            Message msg = new Message();
                            msg.what = OPERATT_CAMERA_STOP;
                            msg.obj = cameraNum;
                            // 1000 * 2 + 800 gives a delay of 2800 ms before the stop command is
                            // sent.
                            myHandler.sendMessageDelayed(msg, 1000 * 2 + 800);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                // A failed request is only logged; no stop is scheduled and the user is not told.
                L.w("tan", "请求失败 throwable.getMessage()=" + throwable.getMessage());
            }
        });
    }

    /**
     * Shows the marker on slot num only, hides the rest and records num as the selection used by
     * the control and shot buttons.
     */
    private void showSelectImage(int num) {
        for (int i = 0; i < selectButtonList.size(); i++) {
            if (i == num) {
                selectButtonList.get(i).setVisibility(View.VISIBLE);
            } else {
                selectButtonList.get(i).setVisibility(View.GONE);
            }
        }
        selectCameraNum = num;
    }

    /**
     * One listener for every button; it maps each view id to a control command on the selected
     * slot, a screenshot, opening the site list or switching layouts.
     */
    private class MyOnClick implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            final int viewId = view.getId();
            switch (viewId) {
                case R.id.fg_video_camera:
                    goToSiteListActivity(5);
                    break;
                case R.id.fg_video_control_up:
                    operateCamera(CAMERA_UP, selectCameraNum);
                    break;
                case R.id.fg_video_control_down:
                    operateCamera(CAMERA_DOWN, selectCameraNum);
                    break;
                case R.id.fg_video_control_letf:
                    operateCamera(CAMERA_LETF, selectCameraNum);
                    break;
                case R.id.fg_video_control_right:
                    operateCamera(CAMERA_RIGHT, selectCameraNum);
                    break;

                case R.id.fg_video_control_ju_add:
                    operateCamera(CAMERA_JU_ADD, selectCameraNum);
                    break;
                case R.id.fg_video_control_ju_sub:
                    operateCamera(CAMERA_JU_SUB, selectCameraNum);
                    break;
                case R.id.fg_video_control_jiao_add:
                    operateCamera(CAMERA_JIAO_ADD, selectCameraNum);
                    break;
                case R.id.fg_video_control_jiao_sub:
                    operateCamera(CAMERA_JIAO_SUB, selectCameraNum);
                    break;
                case R.id.fg_video_shot:
                    // A screenshot needs a selected slot, since ShotViewTask reads the player at
                    // selectCameraNum.
                    if (selectCameraNum < 0) {
                        showToastLong("请选择摄像头(单击监控画面)");
                    } else {
                        new ShotViewTask().start();
                    }
                    break;

                case R.id.fg_video_player_add_1:
                    goToSiteListActivity(0);
                    break;
                case R.id.fg_video_player_add_2:
                    goToSiteListActivity(1);
                    break;
                case R.id.fg_video_player_add_3:
                    goToSiteListActivity(2);
                    break;
                case R.id.fg_video_player_add_4:
                    goToSiteListActivity(3);
                    break;

                // Single-screen mode hides slots 2 to 4 so only the first slot shows; the players
                // in them are not paused.
                case R.id.fg_video_one_screen: // 切换单屏
                    playCL2.setVisibility(View.GONE);
                    playCL3.setVisibility(View.GONE);
                    playCL4.setVisibility(View.GONE);
                    oneScreenButton.setBackgroundResource(R.drawable.blue_bg_text);
                    oneScreenButton.setTextColor(getResources().getColor(R.color.video_change_screen_text_select));
                    fourScreenButton.setBackgroundResource(R.drawable.white_bg_text);
                    fourScreenButton.setTextColor(getResources().getColor(R.color.white));
                    break;
                case R.id.fg_video_four_screen: // 切换四屏
                    playCL2.setVisibility(View.VISIBLE);
                    playCL3.setVisibility(View.VISIBLE);
                    playCL4.setVisibility(View.VISIBLE);
                    oneScreenButton.setBackgroundResource(R.drawable.white_bg_text);
                    oneScreenButton.setTextColor(getResources().getColor(R.color.white));
                    fourScreenButton.setBackgroundResource(R.drawable.blue_bg_text);
                    fourScreenButton.setTextColor(getResources().getColor(R.color.video_change_screen_text_select));
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Bridges the player's tap gestures to slot selection; each instance holds the slot index it
     * was created for in play.
     */
    private class MyGestureOnClickListener implements MyGestureListenerTan {
        private int num = -1;

        public MyGestureOnClickListener(int num) {
            super();
            this.num = num;
        }

        @Override
        public void onDoubleTap() {

        }

        @Override
        public void onSingleTapConfirmed() {
            // The bounds match the four slot indices, so other values are ignored.
            if (num >= 0 && num <= 3) {
                showSelectImage(num);
            }
        }
    }

    /**
     * Fetches all cameras for the app's site ids on its own thread, groups them by site id into
     * each site's camera list and marks the data ready.
     */
    private class GetAllCameraTask extends Thread {
        @Override
        public void run() {
            GetCmsData getCmsData = DefaultNetService.getInstance().create(GetCmsData.class);
            // Without any site id nothing is requested, so haveCameraData stays false.
            if (SmartSiteApplication.getInstance().siteId != null && SmartSiteApplication.getInstance().siteId.size() > 0) {
                CameraAllReq cameraAllReq = new CameraAllReq();
                cameraAllReq.siteIds = SmartSiteApplication.getInstance().siteId;
                Call<BaseRes<List<CameraRes>>> call = getCmsData.getCameraForSites(cameraAllReq);
                try {
                    // execute blocks, which is why this runs on a worker thread rather than the
                    // main thread.
                    Response<BaseRes<List<CameraRes>>> response = call.execute();
                    L.w("tan", "onResponse response.code()=" + response.code());
                    if (response.code() == 200 && response.body() != null) {
                        // An empty or missing data list leaves the site data, haveCameraData and
                        // the timestamp untouched, so the next check fetches again.
                        if (response.body().data != null && response.body().data.size() > 0) {
                            List<CameraRes> data = response.body().data;
                            L.w("tan", " data!=null ,data.size()=" + response.body().data.size());
                            // Locks the shared site list so its camera lists are not read while
                            // being replaced.
                            synchronized (SmartSiteApplication.getInstance().siteInfosBeanList) {
                                List<SiteIncludeCameraBean> siteIncludeCameraBeanList = SmartSiteApplication.getInstance().siteInfosBeanList;
                                // For each site, collects the cameras whose siteId matches and
                                // sorts them; a site with no match gets an empty list.
                                for (int i = 0; i < siteIncludeCameraBeanList.size(); i++) {
                                    int siteId = siteIncludeCameraBeanList.get(i).id;
                                    List<CameraRes> tempList = new ArrayList();
                                    for (CameraRes cameraRes : data) {
                                        if (cameraRes.siteId == siteId) {
                                            tempList.add(cameraRes);
                                        }
                                    }
                                    Collections.sort(tempList);
                                    siteIncludeCameraBeanList.get(i).cameraList = tempList;
                                }
                                SmartSiteApplication.getInstance().siteInfosBeanList = siteIncludeCameraBeanList;
                                haveCameraData = true;
                                lastUpdateAllCameraDataTime = System.currentTimeMillis();
                            }
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Logs in to one camera on a worker thread and stores the returned token on that camera's
     * bean; the index refers to the lists captured below.
     */
    private class GetCameraTokenTask extends Thread {
        private int num = -1;
        // the lists this login was started for; a later reload puts new lists in the fragment
        private final List<CameraBean> cameraBeanList = VideoDkFragment.this.cameraBeanList;
        /**
         * Captured at construction, so index num keeps matching the list it was started for.
         */
        private final List<NetService> cameraNetServiceList = VideoDkFragment.this.cameraNetServiceList;

        public GetCameraTokenTask(int num) {
            this.num = num;
        }

        @Override
        public void run() {
            if (num < 0) {
                return;
            }
            CameraLoginReq cameraLoginReq = new CameraLoginReq();

            // Cleared first, so operateCamera sees an empty token while login runs and after a
            // failure, and starts a new login instead of sending a command.
            cameraBeanList.get(num).token = "";

            cameraLoginReq.Name = cameraBeanList.get(num).nameCamera;
            cameraLoginReq.Pass = cameraBeanList.get(num).passCamera;
            cameraLoginReq.Ip = cameraBeanList.get(num).ipCamera;
            cameraLoginReq.Port = cameraBeanList.get(num).portCamera;
            cameraLoginReq.ProxyId = cameraBeanList.get(num).proxyidCamera;
            cameraLoginReq.ProxyDomain = cameraBeanList.get(num).proxyDomainCamera;
            // Login uses the fixed command code 26 with the camera's stored credentials and proxy
            // settings.
            cameraLoginReq.cmd = "26";
            Call<CameraLoginRes> call = cameraNetServiceList.get(num).create(CameraControl.class).loginCameraControl(cameraLoginReq);
            try {
                Response<CameraLoginRes> response = call.execute();
                L.w("tan", "onResponse response.code()=" + response.code());
                if (response.code() == 200 && response.body() != null) {
                    L.w("tan", "请求成功 response.body().token=" + response.body().token);
                    // A null token in a 200 response leaves the empty token set above.
                    if (response.body().token != null) {
                        cameraBeanList.get(num).token = response.body().token;
                    }

                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The host must implement OnFragmentInteractionListener; any other host makes attach throw a
     * RuntimeException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    private void showToast(String content) {
        ToastUtil.showShortToast(getActivity(), content);
    }

    private void showToastLong(String content) {
        ToastUtil.showLongToast(getActivity(), content);
    }

    /**
     * Captures the selected slot's frame on a worker thread, saves it, and has myHandler show a
     * success or failure toast.
     */
    private class ShotViewTask extends Thread {
        @Override
        public void run() {
            // Reads selectCameraNum when the thread runs, not when the button was pressed; the
            // size is 1920 / 3 * 2 = 1280 by 1080 / 3 * 2 = 720.
            Bitmap bitmap = playerList.get(selectCameraNum).doScreenShot(
                    1920 / 3 * 2, 1080 / 3 * 2);
            // When no bitmap is captured, nothing is saved and no toast is shown.
            if (null != bitmap) {
                L.w("tan", "video_shot_button get bitmap!=null");
                boolean flag = Tools.savePictureBitmap(getActivity(), bitmap);
                Message msg = new Message();
                msg.what = SHOW_TOAST;
                if (flag) {
                    msg.obj = "截屏保存成功";
                } else {
                    msg.obj = "截屏保存失败，请稍后再试";
                }
                // The toast goes through myHandler so it is shown on the handler's thread, not
                // this worker thread.
                myHandler.sendMessage(msg);
            }
        }
    }

}
