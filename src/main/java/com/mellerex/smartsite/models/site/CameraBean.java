/*
 * Camera entry holding stream and control URLs, login fields and a token, each defaulting to an
 * empty string or -1. Entries sort by showNum ascending.
 */
package com.mellerex.smartsite.models.site;

public class CameraBean implements Comparable<CameraBean> {
    public int showNum = -1;
    public String siteName = "";

    public String rtmpUrl = "";
    public String idStrCamera = "";
    public int idCamera = -1;               //cameraId: 是monitor实时监控id
    public String controlUrlCamera = "";

    public String nameCamera = "";          //登录camera的帐号密码什么的
    public String passCamera = "";
    public String ipCamera = "";
    public String portCamera = "";
    public String proxyidCamera = "";
    public String proxyDomainCamera = "";

    public String token = "";

    @Override
    public int compareTo(CameraBean another) {
        // Difference decides the order: showNum 2 against 5 gives -3, so 2 comes first.
        return showNum - another.showNum;
    }
}
