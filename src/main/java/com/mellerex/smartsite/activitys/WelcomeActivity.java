/*
 * Runs the startup screen: it waits for storage permission, asks the CMS server for the app's
 * version info, and then either shows an update dialog or moves on to LoginActivity. Permission
 * polling and the delayed move to login both go through mHandler messages handled in
 * handleMessage. The version request is an asynchronous Retrofit call, and its callback decides
 * which of the two outcomes follows. A failed request only shows a toast, leaving the screen in
 * place. The class also holds helpers that fetch cameras for sites 1 and 2, one of which files the
 * results into the application's site list, plus a plain OkHttp download probe.
 */
package com.mellerex.smartsite.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.ImageView;

import com.mellerex.smartsite.R;
import com.mellerex.smartsite.SmartSiteApplication;
import com.mellerex.smartsite.activitys.verupdate.UpdateDialogFragment;
import com.mellerex.smartsite.businessLogic.GetCmsData;
import com.mellerex.smartsite.constant.AppConstant;
import com.mellerex.smartsite.models.BaseRes;
import com.mellerex.smartsite.models.cameraData.CameraAllReq;
import com.mellerex.smartsite.models.cameraData.CameraRes;
import com.mellerex.smartsite.models.site.SiteIncludeCameraBean;
import com.mellerex.smartsite.models.update.UpdateReq;
import com.mellerex.smartsite.models.update.UpdateRes;
import com.mellerex.smartsite.netTools.DefaultNetService;
import com.mellerex.smartsite.netTools.config.HttpStateIOException;
import com.mellerex.smartsite.netTools.config.ResultException;
import com.mellerex.smartsite.utils.L;
import com.mellerex.smartsite.utils.Tools;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WelcomeActivity extends BaseActivity{

    // Handler的what
    private final int CHECK_PERMISSION = 100000;
    /**
     * Posted with a 600 ms or 300 ms delay; its handler opens LoginActivity and finishes this
     * screen.
     */
    private final int DELAY_INIT = 100001;
    private final int LOGIN_SUCCESS_FLAG=200001;
    private final int TEST_FLAG=200002;
    private ImageView logoImageView=null;
    /**
     * Nothing sets this to false, so the delayed DELAY_INIT route is the one that runs.
     */
    private boolean permissionFalse = true;//权限是否授权成功


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome);
        // Tools.verifyStoragePermissions reports whether access is already granted. When it is
        // not, the version check waits for the polling loop in handleMessage, whose first run is
        // 4000 ms from now.
        boolean hasPermission = Tools.verifyStoragePermissions(this);
        if(!hasPermission){
            mHandler.sendEmptyMessageDelayed(CHECK_PERMISSION,4000);
        }else{
            checkVerson();
        }

    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case CHECK_PERMISSION:
                // Dropping any queued duplicate leaves at most one poll pending, so repeated
                // CHECK_PERMISSION messages collapse into a single loop.
                if ( mHandler.hasMessages(CHECK_PERMISSION) ){
                    mHandler.removeMessages(CHECK_PERMISSION);
                }
                boolean hasPermission = Tools.verifyStoragePermissions(WelcomeActivity.this);
                if (hasPermission) {
                    checkVerson();
                } else {
                    // Polls again every 2500 ms until permission is granted.
                    mHandler.sendEmptyMessageDelayed(CHECK_PERMISSION,2500);
                }
                break;
            case DELAY_INIT:
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                break;
        }

    }

    private void checkVerson(){
        showToast("\u7cfb\u7edf\u521d\u59cb\u5316\u4e2d...");

        GetCmsData getCmsData = DefaultNetService.getInstance().create(GetCmsData.class);
        Call<BaseRes<UpdateRes>> call = null;
        UpdateReq updateReq  = new  UpdateReq();
        // Version type "2", as my page's update check sends.
        updateReq.versionType="2";
        call = getCmsData.getVersionInfo(updateReq);
        // onResponse leads to the update dialog or to login. onFailure only logs and toasts, so no
        // navigation follows a failed request.
        call.enqueue(new Callback<BaseRes<UpdateRes>>() {
            @Override
            public void onResponse(Call<BaseRes<UpdateRes>> call, Response<BaseRes<UpdateRes>> response) {
                L.w("tan","onResponse success thread is :" + Thread.currentThread().getName());
                boolean isShowUpdate=false;
                try {
                    // Only a body whose code equals CMS_RESP_SUCCESS_VALUE and whose fileUrl is
                    // non-empty can lead to the dialog. A missing body, another code or an empty
                    // fileUrl goes straight to the login path below.
                    if(response.body()!=null && response.body().code==AppConstant.CMS_RESP_SUCCESS_VALUE ){
                        String fileUrl = response.body().data.fileUrl;
                        if(null!=fileUrl && !fileUrl.equals("")){
                            // Turns the server's relative file path into a full download URL by
                            // prefixing CMS_BASE_URL and VERSON_DOWN_URL_PART, and writes the
                            // result back into data.fileUrl.
                            fileUrl = AppConstant.CMS_BASE_URL+AppConstant.VERSON_DOWN_URL_PART+response.body().data.fileUrl;
                            response.body().data.fileUrl = fileUrl;
                            L.w("tan","fileUrl="+fileUrl);
                            // A non-numeric versionCode throws here; the catch below then goes on
                            // to login.
                            int vCode = Integer.valueOf(response.body().data.versionCode);
                            // The server's version code is compared with the fixed value 12. For
                            // example, "13" shows the dialog and skips the login route, while "12"
                            // or lower falls through to login.
                            if( vCode> 12  ){
                                isShowUpdate=true;
                                //显示更新对话框
                                UpdateDialogFragment updateDialogFragment = UpdateDialogFragment.newInstance(response.body().data.versionName,fileUrl,
                                        response.body().data.updateType+"",true);
                                // isShowUpdate is already true here, so neither the normal path
                                // below nor the catch block schedules login while the dialog is
                                // up.
                                updateDialogFragment.show(getSupportFragmentManager(), "updateDialog");
                            }
                        }
                    }
                    if( !isShowUpdate  ){
                        if(permissionFalse){
                            mHandler.sendEmptyMessageDelayed(DELAY_INIT, 600);
                        }else{
                            startActivity(new Intent( WelcomeActivity.this, LoginActivity.class));
                            WelcomeActivity.this.finish();
                        }
                    }
                } catch (Exception e) {
                     e.printStackTrace();
                     // An exception thrown after the dialog was requested does not also send the
                     // user to login; otherwise goToLogin waits 300 ms.
                     if( !isShowUpdate ){
                         goToLogin();
                     }
                }

            }

            @Override
            public void onFailure(Call<BaseRes<UpdateRes>> call, Throwable t) {
                L.w("tan","请求失败 throwable.getMessage()="+ t.getMessage() );
                // Logs the server's response code and message for ResultException, the HTTP status
                // for HttpStateIOException, and the plain message for anything else; all three
                // cases end with the same toast.
                if( t instanceof ResultException){
                    ResultException resultException = (ResultException)t;
                    L.w("tan","resultException.getRespCode()="+resultException.getRespCode()+" getRespMsg()="+resultException.getRespMsg());
                }else if(t instanceof HttpStateIOException){
                    HttpStateIOException httpStateIOException = (HttpStateIOException)t;
                    L.w("tan","httpStateIOException.getRespCode()="+httpStateIOException.getCode()+" getRespMsg()="+httpStateIOException.getMessage());
                }else{
                    L.w("tan", t.getMessage() );
                }
                WelcomeActivity.this.showToast("\u7f51\u7edc\u8bbf\u95ee\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8fde\u63a5");
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the permission polling loop, since a queued poll would otherwise run after the
        // activity is gone.
        if(mHandler.hasMessages(CHECK_PERMISSION)){
            mHandler.removeMessages(CHECK_PERMISSION);
        }
    }

    /**
     * Uses a shorter delay than the 600 ms after a normal version check; both routes reach
     * LoginActivity through DELAY_INIT.
     */
    public  void goToLogin(){
        mHandler.sendEmptyMessageDelayed(DELAY_INIT, 300);
    }

    private void startDown(final  String url){
        // OkHttp's execute() blocks and Android forbids network calls on the main thread, so the
        // download probe runs on a new thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                L.w("tan","startDown thread is :" + Thread.currentThread().getName());
                testDown(url);
            }
        }).start();
    }

    private void testDown(String  url){
        try {
            L.e("tan", "1");
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder().url("http://203.0.113.10:8001/audio/check_28.apk")
                    .build();
            // Synchronous call on the caller's thread; OkHttp's contentLength() reports -1 when
            // the server sends no length.
            okhttp3.Response response = client.newCall(request).execute();
            L.e("tan","response.isSuccessful()=="+response.isSuccessful());
            if (response.isSuccessful()) {
                L.e("tan", "response.message()=="+ response.message());
                L.e("tan", "headers= " + response.headers().toString());
                L.e("tan", "Connection==" + response.header("Connection"));
                L.e("tan", "contentLength==" + response.body().contentLength());

            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Asynchronous request for the cameras of sites 1 and 2 that only logs how many came back. An
     * empty list logs nothing, and a missing body or a non-success code logs the null-body line.
     */
    private void getCamerasAll(){
        GetCmsData getCmsData = DefaultNetService.getInstance().create(GetCmsData.class);
        Call<BaseRes<List<CameraRes>>> call = null;
        CameraAllReq cameraAllReq= new CameraAllReq();
        List<Integer> ids =new ArrayList<Integer>();
        ids.add(1);ids.add(2);
        cameraAllReq.siteIds = ids;
        call = getCmsData.getCameraForSites(cameraAllReq);
        call.enqueue(new Callback<BaseRes<List<CameraRes>>>() {
            @Override
            public void onResponse(Call<BaseRes<List<CameraRes>>> call, Response<BaseRes<List<CameraRes>>> response) {
                try {
                    if (response.body() != null  && response.body().code==AppConstant.CMS_RESP_SUCCESS_VALUE ) {
                        if( response.body().data!=null && response.body().data.size()>0 ){
                            L.w("tan", " data!=null ,data.size()=" + response.body().data.size() );
                        }
                    }else{
                        L.w("tan","response.body()=null");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<BaseRes<List<CameraRes>>> call, Throwable t) {
                L.w("tan","请求失败 throwable.getMessage()="+ t.getMessage() );
            }
        });
    }


    /**
     * Fills SmartSiteApplication with sites 1 and 2, then fetches their cameras synchronously and
     * files each camera under its site. Because of the blocking execute(), it must be started as a
     * thread rather than run on the main thread.
     */
    private class  GetAllCameraTask extends Thread{
        @Override
        public void run() {

            List<Integer> ids =new ArrayList<Integer>();
            ids.add(1);ids.add(2);
            SmartSiteApplication.getInstance().siteId = ids;
            List<SiteIncludeCameraBean> siteInfosBeanList = new ArrayList<SiteIncludeCameraBean>();
            SiteIncludeCameraBean siteIncludeCameraBean = new SiteIncludeCameraBean();

            siteIncludeCameraBean.id=1;
            siteIncludeCameraBean.siteName = "siteName1";
            siteInfosBeanList.add(siteIncludeCameraBean);
            SiteIncludeCameraBean siteIncludeCameraBean2 = new SiteIncludeCameraBean();
            siteIncludeCameraBean2.id=2;
            siteIncludeCameraBean2.siteName = "siteName2";
            siteInfosBeanList.add(siteIncludeCameraBean2);
            SmartSiteApplication.getInstance().siteInfosBeanList  = siteInfosBeanList;

            GetCmsData getCmsData = DefaultNetService.getInstance().create(GetCmsData.class);
            if( SmartSiteApplication.getInstance().siteId==null || SmartSiteApplication.getInstance().siteId.size()<=0 ){
                return;
            }
            Call<BaseRes<List<CameraRes>>> call = null;
            CameraAllReq cameraAllReq= new CameraAllReq();
            cameraAllReq.siteIds = SmartSiteApplication.getInstance().siteId;
            call = getCmsData.getCameraForSites(cameraAllReq);
            Response<BaseRes<List<CameraRes>>> response =null;
            try {
                response = call.execute();
                L.w("tan","onResponse response.code()="+response.code());
                // Only an HTTP 200 with a non-empty camera list changes the sites; otherwise each
                // site's cameraList stays unset.
                if( response.code()==200 && response.body()!=null && response.body().data!=null && response.body().data.size()>0 ){
                    List<CameraRes> data = response.body().data;
                    L.w("tan", " data!=null ,data.size()=" + response.body().data.size() );
                    // Holding the list's monitor keeps any other block synchronized on this same
                    // list from running during the rewrite.
                    synchronized (SmartSiteApplication.getInstance().siteInfosBeanList){
                        List<SiteIncludeCameraBean> siteInfoList  = SmartSiteApplication.getInstance().siteInfosBeanList;
                        // Groups cameras by siteId. For example, cameras with siteIds 1, 2, 1 give
                        // site 1 two cameras and site 2 one, and a site with no match gets an
                        // empty list. Each group is sorted by CameraRes's own ordering, so
                        // CameraRes must be Comparable.
                        for( int i=0;i<siteInfoList.size();i++ ){
                            SiteIncludeCameraBean siteIncludeCamera =siteInfoList.get(i);
                            int siteId = siteIncludeCamera.id;
                            List<CameraRes> siteRes = new ArrayList<CameraRes>();
                            for( CameraRes cameraRes : data ){
                                if( cameraRes.siteId == siteId ){
                                    siteRes.add(cameraRes);
                                }
                            }
                            Collections.sort(siteRes);
                            siteIncludeCamera.cameraList= siteRes;
                        }
                        SmartSiteApplication.getInstance().siteInfosBeanList = siteInfoList;
                    }
                }
            } catch (IOException e) {
                // An IO failure is only printed, and the sites keep no camera lists.
                e.printStackTrace();
            }


        }
    }


}
