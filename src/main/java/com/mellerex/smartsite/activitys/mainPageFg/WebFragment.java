/*
 * Fragment showing the site's environment page in a WebView, set up the same way as the main
 * fragment: JavaScript with the android_lib bridge, site links kept in the view and others handed
 * to other apps, and one delayed reload after the first failed page. The page's gotoPage opens
 * MyWebViewActivity only for the environment history codes 11 and 12. The host activity must
 * implement OnFragmentInteractionListener and is held from onAttach to onDetach, where queued
 * reloads are also removed.
 */
package com.mellerex.smartsite.activitys.mainPageFg;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.mellerex.smartsite.R;
import com.mellerex.smartsite.activitys.h5.MyWebViewActivity;
import com.mellerex.smartsite.constant.AppConstant;
import com.mellerex.smartsite.utils.L;
import com.mellerex.smartsite.utils.MySharedPreferences;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link WebFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class WebFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    public WebView myWebView;
    /**
     * Turns true at the first main-frame failure and is never reset here, so at most one reload is
     * scheduled per fragment instance.
     */
    private boolean showFalse = false;
    public long mExitTime = 0; //退出所用时间
    /**
     * Start URL set in onCreateView. The reload reads this field, because the client's url
     * parameter exists only in shouldOverrideUrlLoading.
     */
    private String url="";
    private final int SHOW_BUTTON = 1000001;
    /**
     * The delayed reload is posted through this handler, on the thread that built the fragment.
     */
    private Handler myHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case SHOW_BUTTON:
                    break;
            }
            return false;
        }
    });


    public WebFragment() {

        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment WebFragment.
     */
    public static WebFragment newInstance(String param1, String param2) {
        WebFragment fragment = new WebFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the bare constructor was used; both params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragmenet
        View v =  inflater.inflate(R.layout.fragment_web, container, false);
        L.w("tan", "myWebView=null");
        // The bridge below is added before loadUrl, so the environment page sees android_lib from
        // its first load.
        myWebView = (WebView) v.findViewById(R.id.main_webView);
        //声明WebSettings子类
        WebSettings webSettings = myWebView.getSettings();
// 如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
        webSettings.setJavaScriptEnabled(true);
        //供JS调用的接口
        myWebView.addJavascriptInterface(new AndroidtoJs(), "android_lib");

        //缩放操作
        webSettings.setBuiltInZoomControls(true); //支持缩放
        // temp_time is the current time in ms, so each creation of the view asks for a new URL.
        url = AppConstant.WEB_BASE_URL + "SmartConstructSiteAppHtml/html/environment.html?come_from=android&temp_time=" + System.currentTimeMillis()  ;
        //其他细节操作
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); //关闭webview中缓存
        /** 可以读取文件缓存(manifest生效)*/
        webSettings.setDomStorageEnabled(true);
        // 8 * 1024 * 1024 = 8388608 bytes.
        webSettings.setAppCacheMaxSize(8 * 1024 * 1024);   //设置缓冲大小，我设的是8M
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        String cacheDirPath=getActivity().getCacheDir().getAbsolutePath();
        webSettings.setAppCachePath(cacheDirPath);
        webSettings.setDatabaseEnabled(true);
        L.w("tan","url=" + url);
        myWebView.loadUrl( url);

        myWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Site links stay in this view. Other non-null links go to other apps as
                // ACTION_VIEW, and a missing app is only logged.
                if (url != null && url.startsWith(AppConstant.WEB_BASE_URL)) {
                    view.loadUrl(url);
                } else if (url != null) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        L.w("tan", "no activity for url=" + url);
                    }
                }
                // Returning true means the WebView never loads a link by itself.
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only a failed page is loaded again, not a failed image, script or icon of it.
                if (true != showFalse && request.isForMainFrame()) {
                    // Set before posting, so no later failure, including one of the reload,
                    // schedules another.
                    showFalse = true;
                    // After 3000 ms the Runnable shows a toast and reloads url. onDetach removes
                    // it if the fragment leaves first.
                    myHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            Toast.makeText(getActivity(), "请求网络异常，重新连接...", Toast.LENGTH_SHORT).show();
                            myWebView.loadUrl(url);
                        }
                    }, 3000);    //延时3s执行
                }
            }

        });
        return v;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other host makes attaching fail with a RuntimeException naming that context.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        // a reload still waiting would need the activity that is gone now
        myHandler.removeCallbacksAndMessages(null);
    }

    public class AndroidtoJs {
        @JavascriptInterface
        public void showButton(int num) {
            Log.e("tan","showButton num=" + num );
        }
        @JavascriptInterface
        public void gotoPage(int num) {
            Log.e("tan","gotoPage num=" + num );
            // only the environment history pages (11, 12) are opened from here
            if (num != 0 && num >=11 && num <=12) {
                // Example: gotoPage(12) opens MyWebViewActivity with goto_page 12, which loads
                // environment_history.html?show=recordData, while 11 gives show=alarmData.
                Intent intent = new Intent( getActivity(),MyWebViewActivity.class);
                intent.putExtra("goto_page", num);
                startActivity(intent);
            }
        }
        @JavascriptInterface
        public String getUserInfo() {
            Log.i("tan","getUserInfo");
            // Returns the login result stored under SP_LOGIN_RESULT, with "" as the default value.
            String  result = MySharedPreferences.getInstance( getActivity()).get(
                    AppConstant.SP_LOGIN_RESULT, "");
            Log.i("tan","getUserInfo done");
            return result;
        }

    }
    /**
     * Set in onAttach, null after onDetach.
     */
    private OnFragmentInteractionListener mListener;
}
