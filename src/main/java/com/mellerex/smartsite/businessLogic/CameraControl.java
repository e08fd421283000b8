/*
 * Retrofit interface for two camera-control POST calls: a login parsed into CameraLoginRes, and an
 * operate call whose raw body comes back unparsed.
 */
package com.mellerex.smartsite.businessLogic;

import com.mellerex.smartsite.models.cameraData.control.CameraLoginReq;
import com.mellerex.smartsite.models.cameraData.control.CameraLoginRes;
import com.mellerex.smartsite.models.cameraData.control.CameraOperateReq;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface CameraControl {

    /**
     * Connection:close asks the server to drop the connection after each reply.
     */
    @Headers("Connection:close")
    @POST("nothing")
    Call<CameraLoginRes> loginCameraControl(@Body CameraLoginReq cameraLoginReq);

    @Headers("Connection:close")
    @POST("nothing")
    Call<ResponseBody> opetateCameraControl(@Body CameraOperateReq cameraOperateReq);

}
