/*
 * Sends the account and password through the GetCmsData login call. On a successful reply it
 * stores the token, credentials, user info, site ids and site list, then opens MainPageActivity
 * and closes itself. logic runs from setContentView after initView, fills in the saved credentials
 * and may start the same login at once. Failures show a toast, and a ResultException shows the
 * server's message.
 */
package com.mellerex.smartsite.activitys;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.mellerex.smartsite.R;
import com.mellerex.smartsite.SmartSiteApplication;
import com.mellerex.smartsite.activitys.setting.ServerDetailActivity;
import com.mellerex.smartsite.businessLogic.GetCmsData;
import com.mellerex.smartsite.constant.AppConstant;
import com.mellerex.smartsite.models.BaseRes;
import com.mellerex.smartsite.models.login.LoginReq;
import com.mellerex.smartsite.models.login.LoginRes;
import com.mellerex.smartsite.models.site.SiteIncludeCameraBean;
import com.mellerex.smartsite.netTools.DefaultNetService;
import com.mellerex.smartsite.netTools.config.ResultException;
import com.mellerex.smartsite.netTools.gsonAdapter.StringNullAdapter;
import com.mellerex.smartsite.utils.L;
import com.mellerex.smartsite.utils.MySharedPreferences;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 登录：帐号密码换取 token、用户信息和站点，保存后进入主界面；可自动登录，可进入服务器设置。
 */
public class LoginActivity extends BaseActivity {

    private EditText accountEditText, passwordEditText;
    private MySharedPreferences msp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
    }

    @Override
    protected void initView() {
        accountEditText = (EditText) findViewById(R.id.et_account);
        passwordEditText = (EditText) findViewById(R.id.et_password);
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The account is trimmed but the password is sent exactly as typed, so spaces in
                // it count.
                login(accountEditText.getText().toString().trim(), passwordEditText.getText().toString());
            }
        });
        findViewById(R.id.tv_server_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, ServerDetailActivity.class));
            }
        });
    }

    @Override
    protected void logic() {
        // msp is first assigned here, and saveLoginResult depends on it. A login can only start
        // after logic has run, so it is set by then.
        msp = MySharedPreferences.getInstance(this);
        String account = msp.get(AppConstant.SP_USER_NAME, "");
        String password = msp.get(AppConstant.SP_USER_PWD, "");
        accountEditText.setText(account);
        passwordEditText.setText(password);
        //自动登录：打开了自动登录，且不是主动返回登录界面
        if (msp.get(AppConstant.SP_IS_AUTO_LOGON, false) && !msp.get(AppConstant.SP_IS_RETURN_LOGIN_UI, false)) {
            login(account, password);
        }
    }

    private void login(final String account, final String password) {
        // This check comes before any request, so auto login with nothing saved only shows this
        // toast.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            showToast("帐号和密码不能为空");
            return;
        }
        showProgress();
        LoginReq loginReq = new LoginReq();
        loginReq.account = account;
        loginReq.password = password;
        GetCmsData getCmsData = DefaultNetService.getInstance().create(GetCmsData.class);
        // The call runs asynchronously. Retrofit on Android delivers both callbacks on the main
        // thread, where toasts and startActivity are allowed.
        getCmsData.login(loginReq).enqueue(new Callback<BaseRes<LoginRes>>() {
            @Override
            public void onResponse(Call<BaseRes<LoginRes>> call, Response<BaseRes<LoginRes>> response) {
                dismissProgress();
                // A missing body, a code other than CMS_RESP_SUCCESS_VALUE, or null data all end
                // here with the same toast and nothing saved.
                if (response.body() == null || response.body().code != AppConstant.CMS_RESP_SUCCESS_VALUE || response.body().data == null) {
                    showToast("登录失败，请稍后再试");
                    return;
                }
                // Results are saved before MainPageActivity starts, so the token and site lists
                // are in place when it opens. finish removes the login screen from the back stack.
                saveLoginResult(response.body(), account, password);
                startActivity(new Intent(LoginActivity.this, MainPageActivity.class));
                finish();
            }

            @Override
            public void onFailure(Call<BaseRes<LoginRes>> call, Throwable t) {
                L.w("tan", "请求失败 throwable.getMessage()=" + t.getMessage());
                dismissProgress();
                // Only ResultException carries a server message. Any other throwable, including
                // HTTP status errors, is reported as a connection failure.
                if (t instanceof ResultException) {
                    showToast("登录失败：" + ((ResultException) t).getRespMsg());
                } else {
                    showToast("登录失败，无法连接服务器");
                }
            }
        });
    }

    private void saveLoginResult(BaseRes<LoginRes> result, String account, String password) {
        LoginRes loginRes = result.data;
        // The token goes into the static AppConstant.CMS_TOKEN. The whole reply, token included,
        // is also stored below as JSON.
        AppConstant.CMS_TOKEN = loginRes.token;
        // serializeNulls keeps null fields in the JSON, while StringNullAdapter writes null
        // strings as "".
        Gson gsonAll = new GsonBuilder().serializeNulls().registerTypeAdapter(String.class, new StringNullAdapter()).create();
        msp.store(AppConstant.SP_LOGIN_RESULT, gsonAll.toJson(result));
        msp.store(AppConstant.SP_USER_NAME, account);
        msp.store(AppConstant.SP_USER_PWD, password);
        msp.store(AppConstant.SP_IS_RETURN_LOGIN_UI, false);

        if (loginRes.userInfo != null) {
            SharedPreferences sp = getSharedPreferences("sp_File_uAcc", Context.MODE_PRIVATE);
            sp.edit().putString("sp_uAcc_nameKey", loginRes.userInfo.name)
                    .putString("sp_uAcc_phoneNumKey", loginRes.userInfo.phoneNumber).commit();
        }

        List<Integer> siteIds = new ArrayList<Integer>();
        // siteIds is a comma-separated string; for example "3, 7" gives [3, 7]. Each piece must
        // parse as an integer, or Integer.valueOf throws NumberFormatException. A null or empty
        // string gives an empty list.
        if (!TextUtils.isEmpty(loginRes.siteIds)) {
            for (String id : loginRes.siteIds.split(",")) {
                siteIds.add(Integer.valueOf(id.trim()));
            }
        }
        // The application's list is replaced by a new object rather than filled.
        SmartSiteApplication.getInstance().siteId = siteIds;

        List<SiteIncludeCameraBean> sites = new ArrayList<SiteIncludeCameraBean>();
        if (loginRes.siteInfos != null) {
            // Only id and siteName are copied; the other fields of each SiteIncludeCameraBean keep
            // their defaults.
            for (LoginRes.SiteInfosBean siteInfo : loginRes.siteInfos) {
                SiteIncludeCameraBean site = new SiteIncludeCameraBean();
                site.id = siteInfo.id;
                site.siteName = siteInfo.siteName;
                sites.add(site);
            }
        }
        SmartSiteApplication.getInstance().siteInfosBeanList = sites;
    }
}
