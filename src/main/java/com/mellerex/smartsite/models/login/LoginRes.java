package com.mellerex.smartsite.models.login;

import java.util.List;

public class LoginRes {
    public String token;
    public UserInfoBean userInfo;
    /**
     * Site ids arrive as one string, unlike the integer list CameraAllReq sends.
     */
    public String siteIds;
    /**
     * contructPart : null
     * creatorTime : null
     * designPart : null
     * endTime : null
     * id : 1
     * introduction : null
     * isComplete : null
     * latitude : null
     * longitude : null
     * participationPart : null
     * projectAddress : null
     * projectManager : null
     * projectNum : null
     * projectType : null
     * region : null
     * remark : null
     * siteName : null
     * startTime : null
     * supervisionPart : null
     * updateTime : null
     * voltageLevel : null
     */

    public List<SiteInfosBean> siteInfos;

    /**
     * Static nested beans, so a parser can build them without a LoginRes instance.
     */
    public static class UserInfoBean {
        public String account;
        public String changePwdTime;
        public String createTime;
        public String creator;
        public String description;
        public String editor;
        public int id;
        public int isLock;
        public String lockDesc;
        public String name;
        /**
         * Whatever the server returns in this field is held in memory with the other user data.
         */
        public String password;
        public String phoneNumber;
        public int status;
        public int type;
        public String updateTime;
    }

    /**
     * Most fields default to null; id, isComplete and voltageLevel are ints and fall back to 0
     * when absent, so a missing value cannot be told from 0.
     */
    public static class SiteInfosBean {
        public String contructPart = null;
        public String creatorTime = null;
        public String designPart = null;
        public String endTime = null;
        public int id;
        public String introduction = null;
        public int isComplete;
        public String latitude = null;
        public String longitude = null;
        public String participationPart = null;
        public String projectAddress = null;
        public String projectManager = null;
        public String projectNum = null;
        public String projectType = null;
        public String region = null;
        public String remark = null;
        public String siteName = null;
        public String startTime = null;
        public String supervisionPart = null;
        public String updateTime = null;
        public int voltageLevel;
    }
}
