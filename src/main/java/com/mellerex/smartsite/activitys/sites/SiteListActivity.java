/*
 * Shows sites and their cameras as a two-level checkable tree and lets the user pick up to four
 * cameras. logic builds the tree from the application's site list, pre-checking cameras found in
 * the list saved in MySharedPreferences, then requests online states. Those states are written
 * into the shared cameraStateList map and onto the tree nodes. The right-hand button turns the
 * checked camera nodes into CameraBean entries, keeping only cameras with complete streaming and
 * control data, and saves them under SP_CAMERA_LIST. A finish_flag extra of 101, in the starting
 * intent or a later one, closes the screen.
 */
package com.mellerex.smartsite.activitys.sites;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mellerex.smartsite.R;
import com.mellerex.smartsite.SmartSiteApplication;
import com.mellerex.smartsite.activitys.BaseMainActivity;
import com.mellerex.smartsite.activitys.mainPageFg.VideoDkFragment;
import com.mellerex.smartsite.activitys.sites.tree.MyNodeViewFactory;
import com.mellerex.smartsite.adapters.SiteListAdapter;
import com.mellerex.smartsite.businessLogic.GetCmsData;
import com.mellerex.smartsite.constant.AppConstant;
import com.mellerex.smartsite.models.BaseRes;
import com.mellerex.smartsite.models.cameraData.CameraRes;
import com.mellerex.smartsite.models.cameraData.CameraStateRes;
import com.mellerex.smartsite.models.login.LoginRes;
import com.mellerex.smartsite.models.site.CameraBean;
import com.mellerex.smartsite.models.site.SiteIncludeCameraBean;
import com.mellerex.smartsite.models.site.SiteTreeModel;
import com.mellerex.smartsite.models.update.UpdateReq;
import com.mellerex.smartsite.netTools.DefaultNetService;
import com.mellerex.smartsite.utils.L;
import com.mellerex.smartsite.utils.MySharedPreferences;
import com.mellerex.smartsite.widget.treeview.TreeNode;
import com.mellerex.smartsite.widget.treeview.TreeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 网络摄像头列表  树形展开控件
 */
public class SiteListActivity extends BaseMainActivity {

    private SiteListAdapter siteListAdapter;
    private List<LoginRes.SiteInfosBean> siteInfosBeanList = new ArrayList<>();
    private RelativeLayout viewGroup;
    private TreeNode root;
    private TreeView treeView;
    /**
     * Message code that handleMessage reacts to; other codes are ignored.
     */
    private final int DELAY = 100001;
    public static final String VIEW_PAGE_NUM_INTEN = "VIEW_PAGE_NUM_INTEN";
    public static String siteInfosBean_ID = "siteInfosBean_ID";
    public static String siteInfosBean_Name = "siteInfosBean_Name";
    /**
     * Static, public map from camera public id to online flag, rebuilt under its own lock whenever
     * a status response carries data.
     */
    public static HashMap<String, Boolean> cameraStateList = new HashMap<String, Boolean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_site_list);

    }

    @Override
    protected void initView() {
        viewGroup = (RelativeLayout) findViewById(R.id.site_container);
    }

    @Override
    protected void logic() {
        // Sets a static flag on VideoDkFragment each time logic runs, before the finish_flag
        // check.
        VideoDkFragment.updateCameraToken = true;
        setTitle("监控设备列表");
        addRight("提交修改");

        // A value of 101 closes the screen before any tree is built or any request is sent.
        int flag = getIntent().getIntExtra("finish_flag", -1);
        L.w("tan", "flag=" + flag);
        if (flag == 101) {
            finish();
            return;
        }

        // The root must exist before buildTree, which attaches one site node per site to it, and
        // before getCamerasStatus, whose callback walks its children.
        root = TreeNode.root();
        buildTree();
        treeView = new TreeView(root, this, new MyNodeViewFactory());
        View view = treeView.getView();
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        viewGroup.addView(view);
        getCamerasStatus();
        // The progress indicator is dismissed in both the response callback and the failure
        // callback of getCamerasStatus.
        showProgress();
    }

    @Override
    public void rightBtn(View v) {
        List<TreeNode> list = treeView.getSelectedNodes();
        List<Integer> cameraIDList = new ArrayList<>();
        SiteTreeModel siteTreeModel;
        TreeNode treeNode;
        int selectSum = 0;
        for (int i = 0; i < list.size(); i++) {
            treeNode = list.get(i);
            siteTreeModel = (SiteTreeModel) treeNode.getValue();
            // buildTree gives site nodes -1 as their camera id, so a checked site row is skipped
            // and only camera rows are counted.
            if (siteTreeModel.cameraId != -1) {//不等于-1为有效节点
                cameraIDList.add(siteTreeModel.cameraId);//选择的摄像头ID
                selectSum++;
            }
        }
        // For example, five checked cameras are refused here with nothing stored and the screen
        // left open. Zero checked cameras clears the stored list and closes the screen.
        if (selectSum > 4) {
            showToastLong("暂时最多选择4个设备");
            return;
        } else if (selectSum == 0) {
            MySharedPreferences.getInstance(SiteListActivity.this).clearList(AppConstant.SP_CAMERA_LIST);
            showToastLong("已清空选择的设备");
            finish();
            return;
        }

        // Camera details are looked up again in the application's site list because the tree nodes
        // hold only names and ids.
        List<CameraBean> newList = new ArrayList<>();
        int bufferSum = 0;
        if(SmartSiteApplication.getInstance().siteInfosBeanList != null && SmartSiteApplication.getInstance().siteInfosBeanList.size() > 0){
            for(int i = 0; i < SmartSiteApplication.getInstance().siteInfosBeanList.size(); i++){
                List<CameraRes> cameraList = SmartSiteApplication.getInstance().siteInfosBeanList.get(i).cameraList;
                if(cameraList != null && cameraList.size() > 0){
                    for(int j = 0; j < cameraList.size(); j++){
                        CameraRes camera = cameraList.get(j);
                        // A checked camera is kept only when its control URL, RTMP URL and camera
                        // id strings are non-empty and its control configuration exists. Others
                        // are dropped and show up only in the count comparison below.
                        if(cameraIDList.contains(camera.id)&& camera.controlServerUrl!=null && !camera.controlServerUrl.equals("") &&
                                camera.rtmpUrl!=null && (!camera.rtmpUrl.equals("")) && camera.cameraId!=null && (!camera.cameraId.equals(""))&&
                           camera.controlServerConfig!=null){
                            bufferSum++;
                            CameraBean cameraBean = new CameraBean();
                            // showNum numbers the kept cameras from 1 in site-then-camera order.
                            cameraBean.showNum = bufferSum;
                            cameraBean.siteName = camera.cameraName;
                            cameraBean.rtmpUrl = camera.rtmpUrl;
                            cameraBean.idCamera = camera.id;
                            cameraBean.idStrCamera = camera.cameraId;
                            cameraBean.controlUrlCamera = camera.controlServerUrl;

                            cameraBean.nameCamera=camera.controlServerConfig.Name;
                            cameraBean.passCamera=camera.controlServerConfig.Pass;
                            cameraBean.ipCamera=camera.controlServerConfig.Ip;
                            cameraBean.portCamera=camera.controlServerConfig.Port;
                            cameraBean.proxyidCamera=camera.controlServerConfig.ProxyId;
                            cameraBean.proxyDomainCamera=camera.controlServerConfig.ProxyDomain;
                            newList.add(cameraBean);
                        }
                    }
                }
            }
        }
        String title;
        // With nothing kept, the stored list stays as it was, yet the screen still closes below.
        if(bufferSum==0)
        {
            showToastLong("提交失败，设备信息不全，请与管理员联系");
        }
        else
        {
            // For example, three checked cameras with one missing its RTMP URL give bufferSum 2,
            // so the two complete ones are saved with the partial-success message.
            if(bufferSum!=cameraIDList.size())
            {
                title="因为部分设备配置参数有误，所以只成功提交了一部分";
            }
            else
            {
                title="修改成功";

            }
            MySharedPreferences.getInstance(SiteListActivity.this).storeList(AppConstant.SP_CAMERA_LIST, newList);
            showToastLong(title);
        }
        finish();
    }

    /**
     * 创建树
     */
    private void buildTree() {
        // Ids of cameras saved by an earlier submit decide which camera nodes start checked.
        List<CameraBean> cameraBeanList = MySharedPreferences.getInstance(SiteListActivity.this).getList(AppConstant.SP_CAMERA_LIST, CameraBean.class);
        List<Integer> selectCameraIDList = new ArrayList<>();
        for (int i = 0; i < cameraBeanList.size(); i++) {
            selectCameraIDList.add(cameraBeanList.get(i).idCamera);//记录之前选择过的摄像头的ID
        }
        // Tracks whether the current site has any pre-checked camera. It is reset after each site
        // so one site's state does not carry into the next.
        boolean selectToken = false;
        TreeNode siteNode, childNode;
        if (SmartSiteApplication.getInstance().siteInfosBeanList != null && SmartSiteApplication.getInstance().siteInfosBeanList.size() > 0) {
            SiteIncludeCameraBean siteBean;
            SiteTreeModel treeModel;
            CameraRes camera;
            for (int i = 0; i < SmartSiteApplication.getInstance().siteInfosBeanList.size(); i++) {
                siteBean = SmartSiteApplication.getInstance().siteInfosBeanList.get(i);
                // Site nodes sit at level 0 with -1 as the camera id and an empty camera string
                // id; camera nodes sit below them at level 1.
                treeModel = new SiteTreeModel(siteBean.siteName, -1, siteBean.id, -1, "");//父节点
                siteNode = new TreeNode(treeModel, 0);

                List<CameraRes> cameraList = siteBean.cameraList;
                if (cameraList != null && cameraList.size() > 0) {
                    for (int j = 0; j < cameraList.size(); j++) {
                        camera = cameraList.get(j);
                        treeModel = new SiteTreeModel(camera.cameraName, -1, siteBean.id, camera.id,camera.cameraId);//子节点
                        if (selectCameraIDList.contains(camera.id)) {//如果选择过
                            childNode = new TreeNode(treeModel, 1);
                            childNode.setSelected(true);
                            siteNode.addChild(childNode);
                            selectToken = true;
                        } else {
                            childNode = new TreeNode(treeModel, 1);
                            childNode.setSelected(false);
                            siteNode.addChild(childNode);
                        }
                    }
                }
                //一级节点是否需要选择
                siteNode.setSelected(selectToken);
                selectToken = false;
                root.addChild(siteNode);
            }
        }
    }

    /**
     * 拉取摄像头在线状态
     */
    private void getCamerasStatus() {
        // Requests the online state of the cameras with a body that carries only versionType "2".
        GetCmsData service = DefaultNetService.getInstance().create(GetCmsData.class);
        UpdateReq body = new UpdateReq();
        body.versionType = "2";

        service.getCamerasStatus(body).enqueue(new Callback<BaseRes<List<CameraStateRes>>>() {
            @Override
            public void onResponse(Call<BaseRes<List<CameraStateRes>>> call, Response<BaseRes<List<CameraStateRes>>> response) {
                try {
                    // Any other outcome, including a non-success code, falls to the else branch,
                    // which logs it as a null body.
                    if (response.body() != null && response.body().code == AppConstant.CMS_RESP_SUCCESS_VALUE) {
                        List<CameraStateRes> data = response.body().data;
                        // A missing or empty list leaves both the previous map contents and the
                        // tree untouched.
                        if (data != null && data.size() > 0) {
                            L.w("tan", " data!=null ,data.size()=" + data.size());
                            synchronized (cameraStateList) {
                                cameraStateList.clear();
                                for (CameraStateRes cameraStateRes : data) {
                                    // When the same public id appears more than once, the first
                                    // entry's flag wins.
                                    if (!cameraStateList.containsKey(cameraStateRes.publicId)) {
                                        cameraStateList.put(cameraStateRes.publicId, cameraStateRes.online);
                                    }
                                }
                            }
                            //将在线状态 刷新 到树上
                            List<TreeNode> list = root.getChildren();
                            if (list != null && list.size() > 0) {
                                TreeNode children;
                                SiteTreeModel siteTreeModel;
                                List<TreeNode> list2;
                                // Set when any camera of the current site is online and reset
                                // after each site, so a site's state reflects only its own
                                // cameras.
                                boolean changeToken = false;
                                for (int i = 0; i < list.size(); i++) {
                                    list2 = list.get(i).getChildren();
                                    if (list2 != null && list2.size() > 0) {
                                        for (int j = 0; j < list2.size(); j++) {
                                            siteTreeModel = (SiteTreeModel) list2.get(j).getValue();
                                            if (cameraStateList.containsKey(siteTreeModel.cameraStrId)) {
                                                // Cameras absent from the map keep their earlier
                                                // state; present ones become 1 when online and -1
                                                // when offline.
                                                siteTreeModel.state = (cameraStateList.get(siteTreeModel.cameraStrId) ? 1 : -1);
                                                if (cameraStateList.get(siteTreeModel.cameraStrId)) {
                                                    changeToken = true;
                                                }
                                            }
                                            //添加子内容到树上
                                            list2.get(j).setValue(siteTreeModel);
                                        }
                                    }
                                    //更新站点节点状态，有摄像头在线即为在线
                                    children = list.get(i);
                                    siteTreeModel = (SiteTreeModel) children.getValue();
                                    // For example, a site with one offline and one online camera
                                    // gets state 1, while a site with no cameras or none online
                                    // gets -1.
                                    siteTreeModel.state = changeToken ? 1 : -1;
                                    list.get(i).setValue(siteTreeModel);
                                    changeToken = false;
                                }
                                //最后刷新表明状态成功确定
                                treeView.refreshTreeView();
                            }
                        }
                    } else {
                        L.w("tan", "response.body()=null");
                    }
                } catch (Exception e) {
                    // An exception while applying the response is only printed, and the progress
                    // indicator is still dismissed below.
                    e.printStackTrace();
                }
                dismissProgress();
            }

            @Override
            public void onFailure(Call<BaseRes<List<CameraStateRes>>> call, Throwable throwable) {
                L.w("tan", "请求失败 throwable.getMessage()=" + throwable.getMessage());
                dismissProgress();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Applies the same finish_flag 101 rule to an intent delivered to an already running
        // instance.
        int flag = intent.getIntExtra("finish_flag", -1);
        L.w("tan", "flag=" + flag);
        if (flag == 101) {
            finish();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Only a DELAY message is handled. When siteInfosBeanList is non-null and the
        // application's site list is non-empty, the adapter gets siteInfosBeanList and the
        // progress indicator is hidden.
        if (msg.what == DELAY) {
            SmartSiteApplication application = (SmartSiteApplication) getApplication();
            if (siteInfosBeanList != null && application.siteInfosBeanList.size() > 0) {
                siteListAdapter.updateAdapter(siteInfosBeanList);
                dismissProgress();
            }
        }
    }
}
