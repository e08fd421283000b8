/*
 * Retrofit interface for the CMS server: login, logout, version lookup, camera lists for one or
 * several sites, and live camera status. Each call is a POST that sends its request model as the
 * body where it takes one, and each reply is wrapped in BaseRes; logout's BaseRes has no typed
 * payload.
 */
package com.mellerex.smartsite.businessLogic;

import com.mellerex.smartsite.models.BaseRes;
import com.mellerex.smartsite.models.cameraData.CameraAllReq;
import com.mellerex.smartsite.models.cameraData.CameraReq;
import com.mellerex.smartsite.models.cameraData.CameraRes;
import com.mellerex.smartsite.models.cameraData.CameraStateRes;
import com.mellerex.smartsite.models.login.LoginReq;
import com.mellerex.smartsite.models.login.LoginRes;
import com.mellerex.smartsite.models.update.UpdateReq;
import com.mellerex.smartsite.models.update.UpdateRes;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The paths are relative, so they resolve against whatever base URL the Retrofit instance is built
 * with; each Call runs only when it is executed or enqueued.
 */
public interface GetCmsData {

    /**
     * 登录
     *
     * @param loginReq 登录的请求参数模型
     */
    @POST("auth/login")
    Call<BaseRes<LoginRes>> login(@Body LoginReq loginReq);

    /**
     * 退出登录
     */
    @POST("auth/logout")
    Call<BaseRes> logout();

    /**
     * 获取后台服务器上传的版本文件的路径
     */
    @POST("version/findByVersionType")
    Call<BaseRes<UpdateRes>> getVersionInfo(@Body UpdateReq updateReq);

    /**
     * 获取摄像机信息
     */
    @POST("videoServer/queryAll")
    Call<BaseRes<List<CameraRes>>> getCamera(@Body CameraReq cameraReq);

    /**
     * 获取多个站点下的摄像机信息
     */
    @POST("videoServer/queryAllBySiteIds")
    Call<BaseRes<List<CameraRes>>> getCameraForSites(@Body CameraAllReq camReq);

    /**
     * 获取所有摄像机的实时状态
     */
    @POST("nruCamera/getCamerasStatus")
    Call<BaseRes<List<CameraStateRes>>> getCamerasStatus(@Body UpdateReq updateReq);


}
