/*
 * Home screen fragment: a WebView with the site's index page plus six image buttons, each opening
 * MyWebViewActivity with a goto_page code from 1 to 6. The index page's gotoPage calls through the
 * android_lib bridge become messages for myHandler, which either starts MyWebViewActivity or asks
 * the host activity to switch pages. The host is held as an OnFragmentInteractionListener from
 * onAttach to onDetach. A failed index load is retried once after three seconds, and onDetach
 * drops the listener and any reload still queued.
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
import android.widget.ImageButton;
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
 * Use the {@link MainFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MainFragment extends Fragment {
    /**
     * Keys of the arguments Bundle written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Message code sent by AndroidtoJs.gotoPage; the page number rides in msg.obj as a boxed
     * Integer.
     */
    private static final int GOTO_PAGE_FLAG = 100001;
    private WebView myWebView;
    private String mParam1;
    private String mParam2;
    /**
     * Set in onAttach and cleared in onDetach, so it is null outside that span and is checked
     * before use.
     */
    private OnFragmentInteractionListener mListener;
    /**
     * Turns true at the first main-frame load error and is never reset here, so at most one
     * delayed reload is scheduled per fragment instance.
     */
    private boolean showFalse = false;

    /**
     * The framework recreates fragments through this no-argument constructor, so data has to
     * travel in the arguments set by newInstance.
     */
    public MainFragment() {
        // Required empty public constructor
    }

    /**
     * 跳页
     */
    private Handler myHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case GOTO_PAGE_FLAG:
                    // Unboxes the Integer that gotoPage put in msg.obj. Codes 1 to 6 open
                    // MyWebViewActivity with the same goto_page, 7 calls the host's goToThreePage,
                    // and 0 or any other number does nothing. Example: gotoPage(3) arrives here as
                    // 3 and opens the safety page with id=2.
                    int gotoPageFlag = (int)msg.obj;
                    if (gotoPageFlag != 0){
                        if ( gotoPageFlag >= 1 && gotoPageFlag <= 6 ){
                            Intent intent = new Intent( getActivity(),MyWebViewActivity.class);
                            intent.putExtra("goto_page",gotoPageFlag);
                            startActivity(intent);
                        }else if (gotoPageFlag ==7){
                            if (null != mListener){
                                mListener.goToThreePage();
                            }
                        }
                    }
            }
            // Returning false lets Handler's own handleMessage run after this callback too.
            return false;
        }
    });

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment MainFragment.
     */
    public static MainFragment newInstance(String param1, String param2) {
        // The strings go into the arguments Bundle, which the framework keeps and restores along
        // with the fragment.
        MainFragment fragment = new MainFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built with the bare constructor; both params
        // then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_main, container, false);

        // All six buttons share one listener, which tells them apart by view id.
        ImageButton scheduleButton = (ImageButton) view.findViewById(R.id.fragment_main_index_menu_schedule);
        ImageButton safeButton = (ImageButton) view.findViewById(R.id.fragment_main_index_menu_safe);
        ImageButton qualityButton = (ImageButton) view.findViewById(R.id.fragment_main_index_menu_quality);
        ImageButton personnelButton = (ImageButton) view.findViewById(R.id.fragment_main_index_menu_personnel);
        ImageButton equipmentButton = (ImageButton) view.findViewById(R.id.fragment_main_index_menu_equipment);
        ImageButton projectButton = (ImageButton) view.findViewById(R.id.fragment_main_index_menu_project);

        // The bridge is added before loadUrl, so the index page sees android_lib from its first
        // load.
        myWebView = (WebView)view.findViewById( R.id.MainIndex_H5_WebView);


        //声明WebSettings子类
        WebSettings webSettings = myWebView.getSettings();
// 如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
        webSettings.setJavaScriptEnabled(true);
        //供JS调用的接口
        myWebView.addJavascriptInterface(new AndroidtoJs(), "android_lib");

        //缩放操作
        webSettings.setBuiltInZoomControls(true); //支持缩放

        // Local and effectively final, so the reload Runnable captures this start URL. temp_time
        // is the current time in ms, so each creation of the view asks for a new URL.
        String url = AppConstant.WEB_BASE_URL + "SmartConstructSiteAppHtml/html/index.html?come_from=android&temp_time=" + System.currentTimeMillis();
        //其他细节操作
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); //关闭webview中缓存
        // 可以读取文件缓存(manifest生效)
        webSettings.setDomStorageEnabled(true);
        // 8 * 1024 * 1024 = 8388608 bytes.
        webSettings.setAppCacheMaxSize(8 * 1024 * 1024);   //设置缓冲大小，我设的是8M
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        // getActivity() is non-null here because onCreateView runs while the fragment is attached.
        String cacheDirPath=getActivity().getCacheDir().getAbsolutePath();
        webSettings.setAppCachePath(cacheDirPath);
        webSettings.setDatabaseEnabled(true);

        L.w("tan", "url=" + url);
        myWebView.loadUrl(url);

        // Inside shouldOverrideUrlLoading the url parameter hides the local start URL.
        // onReceivedError has no such parameter, so it reloads the start URL.
        myWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Site links stay in this view. Other non-null links go to other apps as
                // ACTION_VIEW, and a missing app is only logged. A null url is ignored.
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
                    // Set before posting, so a later page failure, including one of the reload
                    // itself, schedules nothing more.
                    showFalse = true;
                    // After 3000 ms the Runnable shows a toast and loads the start URL again.
                    // onDetach removes it if the fragment leaves first.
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
        // OnClickListener_MainIndexMenu is a field set when the fragment is constructed, so it is
        // already non-null here even though it is declared further down.
        scheduleButton.setOnClickListener(OnClickListener_MainIndexMenu);
        safeButton.setOnClickListener(OnClickListener_MainIndexMenu);
        qualityButton.setOnClickListener(OnClickListener_MainIndexMenu);
        personnelButton.setOnClickListener(OnClickListener_MainIndexMenu);
        equipmentButton.setOnClickListener(OnClickListener_MainIndexMenu);
        projectButton.setOnClickListener(OnClickListener_MainIndexMenu);

        return view;
    }

    /**
     * Maps each button id to a goto_page code: schedule 1 (progress), safe 2 (safety id=1),
     * quality 3 (safety id=2), personnel 4, equipment 5, project 6. Unlisted ids do nothing.
     */
    View.OnClickListener OnClickListener_MainIndexMenu = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.fragment_main_index_menu_schedule:
                    Intent intent0 = new Intent( getActivity(),MyWebViewActivity.class);
                    intent0.putExtra("goto_page",1);
                    startActivity(intent0);
                    break;
                case R.id.fragment_main_index_menu_safe:
                    Intent intent2 = new Intent( getActivity(),MyWebViewActivity.class);
                    intent2.putExtra("goto_page",2);
                    startActivity(intent2);
                    break;
                case R.id.fragment_main_index_menu_quality:
                    Intent intent3 = new Intent( getActivity(),MyWebViewActivity.class);
                    intent3.putExtra("goto_page",3);
                    startActivity(intent3);
                    break;
                case R.id.fragment_main_index_menu_personnel:
                    Intent intent4 = new Intent( getActivity(),MyWebViewActivity.class);
                    intent4.putExtra("goto_page",4);
                    startActivity(intent4);
                    break;
                case R.id.fragment_main_index_menu_equipment:
                    Intent intent5 = new Intent( getActivity(),MyWebViewActivity.class);
                    intent5.putExtra("goto_page",5);
                    startActivity(intent5);
                    break;
                case R.id.fragment_main_index_menu_project:
                    Intent intent6 = new Intent( getActivity(),MyWebViewActivity.class);
                    intent6.putExtra("goto_page",6);
                    startActivity(intent6);
                    break;
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any host that does not implement OnFragmentInteractionListener makes attaching fail with
        // a RuntimeException naming that context.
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
        // The GOTO_PAGE_FLAG branch checks for null, so code 7 does nothing once the host is gone.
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

            // gotoPage starts nothing itself; it passes the number to myHandler, so the page
            // switch runs on the handler's thread instead of the bridge thread.
            Message message = new Message();
            message.what = GOTO_PAGE_FLAG;
            message.obj = num;
            myHandler.sendMessage(message);
        }
        @JavascriptInterface
        public String getUserInfo() {
            Log.e("tan","getUserInfo");
            // Returns the login result stored under SP_LOGIN_RESULT, with "" as the default value.
            String  result = MySharedPreferences.getInstance( getActivity()).get(
                    AppConstant.SP_LOGIN_RESULT, "");
            Log.i("tan","getUserInfo done");
            return result;
        }

    }
}
