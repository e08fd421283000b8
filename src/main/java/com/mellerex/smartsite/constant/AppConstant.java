/*
 * Holds the app's global settings in static fields: a log switch, the CMS and web server host and
 * port, the base URLs built from them, a token slot, the keys and success value of CMS responses,
 * and SharedPreferences key names. The server fields stay empty or zero until initData or one of
 * the two setters runs, so one of these must run before any request builds a URL from them. Each
 * setter writes host, port and URL together so they stay consistent.
 */
package com.mellerex.smartsite.constant;

public class AppConstant {

    /**
     * 日志打印总开关
     */
    public static boolean LOG_ENABLE = true;


    //Sharedpreferences

    private static final String SP_APP_PACKAGE = "com.mellerex.smartsite";

    //cms server
    public static String cms_server_ip = "";
    /**
     * Zero, like the empty strings around it, means not yet set.
     */
    public static int cms_server_port = 0;

    //web server
    public static String web_server_ip = "";
    public static int web_server_port = 0;

    /**
     * Filled only by the setters below and empty until then.
     */
    public static String CMS_BASE_URL = "";
    public static String WEB_BASE_URL = "";
    /**
     * Nothing in this class writes the token, so it stays empty here.
     */
    public static String CMS_TOKEN = "";

    /**
     * CMS responses carry their status under the key code, compared against 0 for success, and
     * their message text under desc.
     */
    public static final int CMS_RESP_SUCCESS_VALUE = 0;
    public static final String CMS_RESP_CODE = "code";
    public static final String CMS_RESP_MSG = "desc";

    //是否返回登录界面，返回键、登出、不在线
    public static final String SP_IS_RETURN_LOGIN_UI = SP_APP_PACKAGE + ".IS_RETURN_LOGIN_UI";

    //是否自动登录
    public static final String SP_IS_AUTO_LOGON = SP_APP_PACKAGE + ".IS_AUTO_LOGON";

    //记住用户名密码列表
    public static final String SP_USER_NAME = SP_APP_PACKAGE + ".USER_NAME";
    /**
     * Each preference key is the package name, a dot and a suffix, as in SP_APP_PACKAGE +
     * ".USER_PWD".
     */
    public static final String SP_USER_PWD = SP_APP_PACKAGE + ".USER_PWD";

    public static final String SP_LOGIN_RESULT = SP_APP_PACKAGE + ".LOGIN_RESULT";

    //登录返回后，需保存下来的值，方便后续操作
    public static final String SP_CAMERA_CONTROL_URL = SP_APP_PACKAGE + ".CAMERA_CONTROL_URL";
    public static final String SP_CAMERA_PROXYID = SP_APP_PACKAGE + ".CAMERA_PROXYID";
    public static final String SP_CAMERA_PROXYDOMAIN = SP_APP_PACKAGE + ".CAMERA_PROXYDOMAIN";

    //CMS服务器的信息
    public static final String SP_CMS_SERVER_IP = SP_APP_PACKAGE + ".CMS_SERVER_IP";
    public static final String SP_CMS_SERVER_PORT = SP_APP_PACKAGE + ".CMS_SERVER_PORT";

    //WEB服务器的信息
    public static final String SP_WEB_SERVER_IP = SP_APP_PACKAGE + ".WEB_SERVER_IP";
    public static final String SP_WEB_SERVER_PORT = SP_APP_PACKAGE + ".WEB_SERVER_PORT";

    //便于后续操作
    public static final String SP_CAMERA_LIST = SP_APP_PACKAGE + ".SP_CAMERA_LIST";
    public static final String SP_CAMERA_SITE_NAME = SP_APP_PACKAGE + ".CAMERA_SITE_NAME";
    public static final String SP_CAMERA_NAME = SP_APP_PACKAGE + ".CAMERA_NAME";
    public static final String SP_CAMERA_ID = SP_APP_PACKAGE + ".CAMERA_ID";
    public static final String SP_CAMERA_RTMP_URL = SP_APP_PACKAGE + ".CAMERA_RTMP_URL";

    //camera ip port
    public static final String SP_CAMERA_IP = SP_APP_PACKAGE + ".CAMERA_IP";
    public static final String SP_CAMERA_PORT = SP_APP_PACKAGE + ".CAMERA_PORT";
    public static final String SP_CAMERA_PASS = SP_APP_PACKAGE + ".CAMERA_PASS";

    /**
     * 图片、版本文件下载路径的前缀部分
     */
    public static final String VERSON_DOWN_URL_PART = "file/downloadFile?filePath=";

    /**
     * 初始化默认数据，根据需要每个项目手动调整
     *
     * 1：本地测试环境
     * 2：生产环境
     */
    public static void initData() {

        // Hard-coded selector: 1 picks the local test servers, 2 the production ones, and any
        // other value leaves every server field unset.
        int ruleNum = 2;
        switch (ruleNum) {
            case 1:
                LOG_ENABLE = true;
                //cms server
                cms_server_ip = "10.19.155.26";
                cms_server_port = 7300;
                setCmsBaseUrl(cms_server_ip,cms_server_port);

                //web server
                web_server_ip = "10.19.155.204";
                web_server_port = 9300;
                setWebBaseUrl(web_server_ip,web_server_port);
                break;
            case 2:
                LOG_ENABLE = true;
                //cms server
                cms_server_ip = "203.0.113.10";
                cms_server_port = 8300;
                setCmsBaseUrl(cms_server_ip,cms_server_port);

                //web server
                web_server_ip = "203.0.113.10";
                web_server_port = 8001;
                setWebBaseUrl(web_server_ip,web_server_port);
                break;
            default:
                break;
        }
    }

    public static void setCmsBaseUrl(String cms_server_ip, int cms_server_port) {
        AppConstant.cms_server_ip = cms_server_ip;
        AppConstant.cms_server_port = cms_server_port;
        CMS_BASE_URL = "http://" + cms_server_ip + ":" + cms_server_port + "/app/";
    }

    public static void setWebBaseUrl(String web_server_ip, int web_server_port) {
        AppConstant.web_server_ip = web_server_ip;
        AppConstant.web_server_port = web_server_port;
        WEB_BASE_URL = "http://" + web_server_ip + ":" + web_server_port + "/";
    }
}
