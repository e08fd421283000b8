package com.mellerex.smartsite.models.cameraData;

/*
			"public_id":"CAM79223512",	//摄像头ID
			"name":"蛟塘支路2#台账线消防获取1",		//摄像头名称
			"alive":1,	//实时在线状态，0 或 1
			"chan_alive":1,			//通道在线状态，0 或 1
			"passwd":"<passwd>",		//用于hls地址拼接的ID  rtmp rtmpm19380 的 livestream
			"online":false						//是否在线
 */
public class CameraStateRes {
    /**
     * Fields are camelCase while the sample keys use underscores, so mapping chan_alive and
     * public_id depends on the parser's naming policy.
     */
    public String publicId;
    public String name;
    public int alive;
    public int chanAlive;
    public String passwd;
    public boolean online;
}
