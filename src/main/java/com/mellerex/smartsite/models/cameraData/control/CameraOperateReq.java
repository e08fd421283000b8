package com.mellerex.smartsite.models.cameraData.control;

/**
 * Every value is a string, numbers included, and field names keep the server's underscore keys.
 */
public class CameraOperateReq {
    public String token;        //    必须
    public String cmd;        //    必须
    public String device_id;    //是
    public String speed;        //是
    public String maxspeed;    //是
    public String preset_id;    //是
    public String minspeed;    //与 maxspeed 同时使用，停止时必须用到它
    public String staytime;    //不是，巡航步点驻留时间
    public String preset_tour_id;//不是，巡航 ID
}
