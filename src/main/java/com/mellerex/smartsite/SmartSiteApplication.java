/*
 * Keeps one Application object reachable through getInstance and holds the site lists shared
 * between screens. At start-up it points the CMS and web base URLs at any server addresses saved
 * in preferences.
 */
package com.mellerex.smartsite;

import android.app.Application;

import com.mellerex.smartsite.constant.AppConstant;
import com.mellerex.smartsite.models.site.SiteIncludeCameraBean;
import com.mellerex.smartsite.utils.MySharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class SmartSiteApplication extends Application {

    private static SmartSiteApplication instance;

    //登录返回的站点id
    public List<Integer> siteId = new ArrayList<Integer>();
    //站点及其摄像头，其他代码会锁住它，不能为null
    public List<SiteIncludeCameraBean> siteInfosBeanList = new ArrayList<SiteIncludeCameraBean>();

    public static SmartSiteApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so getInstance returns this object to any code run from here on; before
        // onCreate it returns null.
        instance = this;
        AppConstant.initData();
        MySharedPreferences sp = MySharedPreferences.getInstance(this);
        //服务器地址以编辑服务器界面保存的为准
        String cmsIp = sp.get(AppConstant.SP_CMS_SERVER_IP, "");
        // With no saved IP, setCmsBaseUrl is skipped and AppConstant keeps the URL it already
        // holds; a saved IP without a saved port uses cms_server_port.
        if (!cmsIp.equals("")) {
            AppConstant.setCmsBaseUrl(cmsIp, sp.get(AppConstant.SP_CMS_SERVER_PORT, AppConstant.cms_server_port));
        }
        String webIp = sp.get(AppConstant.SP_WEB_SERVER_IP, "");
        if (!webIp.equals("")) {
            AppConstant.setWebBaseUrl(webIp, sp.get(AppConstant.SP_WEB_SERVER_PORT, AppConstant.web_server_port));
        }
    }
}
