/*
 * Token request for a camera control server; after cmd, its field names match those of
 * ControlServerConfigBean, and the port is a string here too.
 */
package com.mellerex.smartsite.models.cameraData.control;

public class CameraLoginReq {
    //	{
    //		"cmd":"token",
    //		"Ip":"http://172.31.0.225",
    //		"Port":"80",
    //		"Name":"<user>",
    //		"Pass":"<password>",
    //		"ProxyDomain":"glhx1",
    //		"ProxyId":""
    //	}
    public String cmd;
    public String Ip;
    public String Port;
    public String Name;
    public String Pass;
    public String ProxyDomain;
    public String ProxyId;


}
