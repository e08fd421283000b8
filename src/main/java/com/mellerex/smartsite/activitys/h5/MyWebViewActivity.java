/*
 * Shows one web page of the site full screen in a WebView, chosen by the integer goto_page extra
 * that the main fragments put in their intents. onCreate builds the page URL, sets up the view
 * with JavaScript and the android_lib bridge, loads the page and installs a client that routes
 * links and reloads after a failed page. Back walks the WebView history before the activity
 * closes.
 */
package com.mellerex.smartsite.activitys.h5;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.mellerex.smartsite.R;
import com.mellerex.smartsite.activitys.BaseMainActivity;
import com.mellerex.smartsite.constant.AppConstant;
import com.mellerex.smartsite.utils.L;
import com.mellerex.smartsite.utils.MySharedPreferences;

public class MyWebViewActivity extends BaseMainActivity {
    public long mExitTime = 0; //退出所用时间
    private WebView myWebView;
    private final int SHOW_BUTTON = 1000001;
    /**
     * Start URL chosen in onCreate. The reload after a failed page reads this field, not the
     * address that failed, so a failure after navigating inside the site brings back the start
     * page.
     */
    private String url ;
    /**
     * Bound to the thread that builds the activity, so the delayed reload posted below runs there.
     * Its callback reports only SHOW_BUTTON messages as handled.
     */
    private Handler myHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return msg.what == SHOW_BUTTON;
        }
    });

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        Log.e("tan","onCreate");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.webview_main);
        // -1 when the extra is missing. Then, as for any code not in the switch, url stays null.
        int gotoPage = getIntent().getIntExtra("goto_page", -1);
        // Codes map to pages: 1 progress, 2 and 3 safety with id 1 and 2, 4 person, 5 equipment, 6
        // project, 11 and 12 environment history with show=alarmData and show=recordData.
        // temp_time is the current time in ms, so each opening asks for a new URL.
        switch (gotoPage){
            case 1:
                url = AppConstant.WEB_BASE_URL + "SmartConstructSiteAppHtml/html/progress.html?come_from=android&temp_time=" + System.currentTimeMillis()  ;
                break;
            case 2:
                url = AppConstant.WEB_BASE_URL + "SmartConstructSiteAppHtml/html/safety.html?id=1&come_from=android&temp_time=" + System.currentTimeMillis() ;
                break;
            case 3:
                url = AppConstant.WEB_BASE_URL + "SmartConstructSiteAppHtml/html/safety.html?id=2&come_from=android&temp_time="  + System.currentTimeMillis() ;
                break;
            case 4:
                url = AppConstant.WEB_BASE_URL + "SmartConstructSiteAppHtml/html/person.html?come_from=android&temp_time="  + System.currentTimeMillis() ;
                break;
            case 5:
                url = AppConstant.WEB_BASE_URL + "SmartConstructSiteAppHtml/html/equipment.html?come_from=android&temp_time="  + System.currentTimeMillis() ;
                break;
            case 6:
                url = AppConstant.WEB_BASE_URL + "SmartConstructSiteAppHtml/html/project.html?come_from=android&temp_time="  + System.currentTimeMillis() ;
                break;
            case 11:
                url = AppConstant.WEB_BASE_URL + "SmartConstructSiteAppHtml/html/environment_history.html?show=alarmData&come_from=android&temp_time="  + System.currentTimeMillis() ;
                break;
            case 12:
                url = AppConstant.WEB_BASE_URL + "SmartConstructSiteAppHtml/html/environment_history.html?show=recordData&come_from=android&temp_time=" + System.currentTimeMillis()   ;
                break;
        }

        // Page script reaches AndroidtoJs as android_lib, registered before the first load so the
        // start page already sees it.
        myWebView = (WebView) findViewById(R.id.webView);

        //声明WebSettings子类
        WebSettings webSettings = myWebView.getSettings();
// 如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
        webSettings.setJavaScriptEnabled(true);
        //供JS调用的接口
        myWebView.addJavascriptInterface(new AndroidtoJs(), "android_lib");

        //缩放操作
        webSettings.setBuiltInZoomControls(true); //支持缩放

        //其他细节操作
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); //关闭webview中缓存
        /** 可以读取文件缓存(manifest生效)*/
        webSettings.setDomStorageEnabled(true);
        // 8 * 1024 * 1024 = 8388608 bytes.
        webSettings.setAppCacheMaxSize(8 * 1024 * 1024);   //设置缓冲大小，我设的是8M
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        String cacheDirPath= getApplication().getCacheDir().getAbsolutePath();
        webSettings.setAppCachePath(cacheDirPath);
        webSettings.setDatabaseEnabled(true);

        L.w("tan", "url=" + url);
        myWebView.loadUrl(url);
        myWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links under WEB_BASE_URL stay in this view. Any other non-null link is offered
                // to other apps as ACTION_VIEW, and if no app takes it, that is only logged. A
                // null url is ignored.
                if (url != null && url.startsWith(AppConstant.WEB_BASE_URL)) {
                    view.loadUrl(url);
                } else if (url != null) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        L.w("tan", "no activity for url=" + url);
                    }
                }
                // Returning true keeps the WebView from loading any link by itself; site links
                // load only through view.loadUrl above.
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only a failed page is loaded again, not a failed image, script or icon of it.
                if (!request.isForMainFrame()) {
                    return;
                }
                // Each main-frame failure posts one more reload, so a page that keeps failing is
                // tried every three seconds, with a toast each time.
                myHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        Toast.makeText(MyWebViewActivity.this,"请求网络异常，重新连接...",Toast.LENGTH_SHORT).show();
                        myWebView.loadUrl(url);
                    }
                }, 3000);    //延时3s执行
            }

        });

    }

    @Override
    public void onBackPressed() {
        if (myWebView != null &&  myWebView.canGoBack()) {
            myWebView.goBack();
        } else {
            // The client is detached before finish, so link and error callbacks no longer reach it
            // while the activity closes.
            myWebView.setWebViewClient(null);
            finish();
        }

    }

    public class AndroidtoJs {
        @JavascriptInterface
        public void showButton(int num) {
            Log.e("tan","showButton num=" + num );
        }
        @JavascriptInterface
        public void gotoPage(int num) {
            Log.e("tan","showButton num=" + num );
            // Only code 0 closes the activity; other numbers are just logged.
            if (num == 0){
                finish();
            }
        }
        @JavascriptInterface
        public String getUserInfo() {
            Log.i("tan","getUserInfo");
            // Hands the page the login result stored under SP_LOGIN_RESULT, with "" as the default
            // value.
            String  result = MySharedPreferences.getInstance(MyWebViewActivity.this).get(
                    AppConstant.SP_LOGIN_RESULT, "");
            Log.i("tan","getUserInfo done");
            return result;
        }

    }
}
