/*
 * Lets the user view and edit the CMS and web server addresses. logic fills the two IP fields and
 * two port fields from MySharedPreferences, falling back to AppConstant defaults, and the
 * right-hand button runs save. save checks both ports and both IPs before writing anything. It
 * then stores each pair and rebuilds the matching base URL in AppConstant, and for the CMS server
 * only it also switches DefaultNetService before closing.
 */
package com.mellerex.smartsite.activitys.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.mellerex.smartsite.R;
import com.mellerex.smartsite.activitys.BaseActivity;
import com.mellerex.smartsite.constant.AppConstant;
import com.mellerex.smartsite.netTools.DefaultNetService;
import com.mellerex.smartsite.utils.MySharedPreferences;
import com.mellerex.smartsite.utils.ToastUtil;
import com.mellerex.smartsite.widget.IPView;

/**
 * 服务器地址编辑
 */
public class ServerDetailActivity extends BaseActivity {
    private IPView mIPView, mIPView2; //CMS和WEB
    private EditText etPort, etPort2; //CMS和WEB

    /**
     * Assigned in logic and used by save to persist the four values.
     */
    private MySharedPreferences mSp = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server_detail);
        setTitle("编辑服务器");
        addRight("保存");
    }

    @Override
    protected void initView() {
        mIPView = (IPView) findViewById(R.id.mIPView);
        etPort = (EditText) findViewById(R.id.et_port);
        mIPView2 = (IPView) findViewById(R.id.mIPView2);
        etPort2 = (EditText) findViewById(R.id.et_port2);
    }

    @Override
    protected void logic() {
        mSp = MySharedPreferences.getInstance(ServerDetailActivity.this);
        //CMS
        mIPView.setIp(mSp.get(AppConstant.SP_CMS_SERVER_IP, AppConstant.cms_server_ip));
        // Concatenating with an empty string turns the stored port into text for the EditText, and
        // the web port below is handled the same way.
        etPort.setText("" + (mSp.get(AppConstant.SP_CMS_SERVER_PORT, AppConstant.cms_server_port)));
        //WEB
        mIPView2.setIp(mSp.get(AppConstant.SP_WEB_SERVER_IP, AppConstant.web_server_ip));
        etPort2.setText("" + (mSp.get(AppConstant.SP_WEB_SERVER_PORT, AppConstant.web_server_port)));
    }

    @Override
    public void rightBtn(View v) {
        save();
    }

    /**
     * 保存
     */
    private void save() {
        // Blank or whitespace-only port fields are caught before parsing, so they get the
        // empty-field message rather than the invalid-port one.
        if (TextUtils.isEmpty(etPort.getText().toString().trim()) || TextUtils.isEmpty(etPort2.getText().toString().trim())) {
            ToastUtil.showShortToast(ServerDetailActivity.this, "端口号不能为空");
            return;
        }
        // Non-digit text, a value beyond int range and a port outside 1-65535 are refused alike.
        int cmsPort, webPort;
        try {
            cmsPort = Integer.parseInt(etPort.getText().toString().trim());
            webPort = Integer.parseInt(etPort2.getText().toString().trim());
        } catch (NumberFormatException e) {
            // Zero lies below the accepted range, so any parse failure is routed into the range
            // check below.
            cmsPort = webPort = 0;
        }
        if (cmsPort < 1 || cmsPort > 65535 || webPort < 1 || webPort > 65535) {
            ToastUtil.showShortToast(ServerDetailActivity.this, "端口号不正确");
            return;
        }
        String cmsIP = mIPView.getIp();
        String webIP = mIPView2.getIp();

        if (TextUtils.isEmpty(cmsIP) || TextUtils.isEmpty(webIP)) {
            ToastUtil.showShortToast(ServerDetailActivity.this, "IP地址不能为空");
            return;
        }
        // A full dotted address splits into four pieces, and String.split drops trailing empty
        // strings, so input such as 192.168.1. gives three pieces and is refused.
        if (cmsIP.split("\\.").length < 4 || webIP.split("\\.").length < 4) {
            ToastUtil.showShortToast(ServerDetailActivity.this, "请输入完整的IP地址");
            return;
        }
        // This is reached only after every check passes, so a rejected input leaves the stored
        // settings untouched.
        mSp.store(AppConstant.SP_CMS_SERVER_IP, cmsIP.trim());
        mSp.store(AppConstant.SP_CMS_SERVER_PORT, cmsPort);
        AppConstant.setCmsBaseUrl(cmsIP.trim(), cmsPort);
        // Later requests made through DefaultNetService go to the new CMS address, while the web
        // URL is updated only in AppConstant.
        DefaultNetService.getInstance().changeBaseUrl(AppConstant.CMS_BASE_URL);

        mSp.store(AppConstant.SP_WEB_SERVER_IP, webIP.trim());
        mSp.store(AppConstant.SP_WEB_SERVER_PORT, webPort);
        AppConstant.setWebBaseUrl(webIP.trim(), webPort);

        showToast("保存成功");
        finish();
    }
}
