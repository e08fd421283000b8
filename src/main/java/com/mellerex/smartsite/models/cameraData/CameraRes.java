/*
 * Camera record holding its site id, identifiers, stream URL and location, plus nested
 * video-server and control-server settings. Instances sort by location in natural String order.
 */
package com.mellerex.smartsite.models.cameraData;

public class CameraRes implements Comparable<CameraRes> {

    /**
     * Non-static inner class, so each instance is tied to an enclosing CameraRes instance.
     */
    public class VideoServerBean {
        public int id;
        public String ocxIp;
        public String ocxUser;
        public String ocxPassword;
        public String rtmpPath;
        public String rtspIp;
        public String rtmpIp;
        public String hlsPath;
        public String hlsIp;
        public int hlsPort;
        public int rtspPort;
        public int ocxPort;
        public int rtmpPort;
    }

    public ControlServerConfigBean controlServerConfig;
    public VideoServerBean videoServer;

    public int siteId;
    public String cameraId;
    public String cameraName;
    public String rtmpUrl;
    public int id;
    public String controlServerUrl;
    public String location;

    @Override
    public int compareTo(CameraRes other) {
        // Case-sensitive ordering, so "B" sorts before "a"; a null location on either side throws
        // NullPointerException.
        return this.location.compareTo(other.location);
    }
}
