/*
 * Builds the "my page" tab of the main screen, where one click listener sends taps on the menu
 * rows to the profile screen, the picture and video browser, the about screen, the version check,
 * logout and the auto-logon toggle. The version check and logout each show a progress dialog held
 * in one field, then send an asynchronous request through the shared network service. The
 * callbacks of that request dismiss the dialog and react to the reply. The auto-logon state lives
 * in the preference store under AppConstant.SP_IS_AUTO_LOGON: the toggle writes it, and onResume
 * reads it back into the checkbox, so the view must exist before onResume runs.
 */
package com.mellerex.smartsite.activitys.mainPageFg.mypage;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mellerex.smartsite.R;
import com.mellerex.smartsite.activitys.LoginActivity;
import com.mellerex.smartsite.activitys.mainPageFg.OnFragmentInteractionListener;
import com.mellerex.smartsite.activitys.verupdate.UpdateDialogFragment;
import com.mellerex.smartsite.businessLogic.GetCmsData;
import com.mellerex.smartsite.constant.AppConstant;
import com.mellerex.smartsite.models.BaseRes;
import com.mellerex.smartsite.models.update.UpdateReq;
import com.mellerex.smartsite.models.update.UpdateRes;
import com.mellerex.smartsite.netTools.DefaultNetService;
import com.mellerex.smartsite.netTools.config.HttpStateIOException;
import com.mellerex.smartsite.netTools.config.ResultException;
import com.mellerex.smartsite.netTools.gsonAdapter.StringNullAdapter;
import com.mellerex.smartsite.selectPicAndVideo.ui.PicSelectActivity;
import com.mellerex.smartsite.utils.L;
import com.mellerex.smartsite.utils.MySharedPreferences;
import com.mellerex.smartsite.utils.Tools;
import com.mellerex.smartsite.widget.MProgressDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use {@link #newInstance} to create an instance of this fragment.
 */
public class MyPageMainFragment extends Fragment {
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Holds the one progress dialog that showProgress creates; a later call dismisses and replaces
     * it, and dismissProgress closes whichever is current.
     */
    private MProgressDialog progressDialog;

    /**
     * Preference store used for the auto-logon flag, the return-to-login flag and the saved logout
     * reply.
     */
    private MySharedPreferences msp = MySharedPreferences.getInstance(getContext());


    /**
     * Filled in onCreate from the arguments that newInstance put in the bundle.
     */
    private String mParam1;
    private String mParam2;

    /**
     * The host activity, set in onAttach and cleared in onDetach so that a detached fragment keeps
     * no reference to it.
     */
    private OnFragmentInteractionListener mListener;

    public MyPageMainFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment MyPageMainFragment.
     */
    public static MyPageMainFragment newInstance(String param1, String param2) {
        // Values go through the arguments bundle rather than the constructor, so the framework can
        // rebuild the fragment with the same values through the empty constructor.
        MyPageMainFragment fragment = new MyPageMainFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment was built with the plain constructor, and then
        // both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }


    /**
     * Kept as a field because both the click listener and onResume update its checked state after
     * the view is built.
     */
    private CheckBox autoLogonCheckBox;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_mypage_main, container, false);
        // All menu rows share one listener, and onClick tells them apart by view id, so a new row
        // needs a registration here and a case there.
        view.findViewById(R.id.TV_edit_UserInfo).setOnClickListener(OnClickListener_MyPageMenu);
        view.findViewById(R.id.layout_myScreenshot).setOnClickListener(OnClickListener_MyPageMenu);
        view.findViewById(R.id.layout_myVideo).setOnClickListener(OnClickListener_MyPageMenu);
        view.findViewById(R.id.layout_aboutUS).setOnClickListener(OnClickListener_MyPageMenu);
        view.findViewById(R.id.layout_update).setOnClickListener(OnClickListener_MyPageMenu);
        view.findViewById(R.id.layout_logoutSys).setOnClickListener(OnClickListener_MyPageMenu);
        view.findViewById(R.id.layout_AutoLogon).setOnClickListener(OnClickListener_MyPageMenu);


        // The checkbox is registered too, so tapping the box or its row runs the same toggle case.
        autoLogonCheckBox = view.findViewById(R.id.MyPage_menu_autoLogon_CheckBox);
        autoLogonCheckBox.setOnClickListener(OnClickListener_MyPageMenu);

        // Uses the same preference file and name key as MyInfoActivity and shows the placeholder
        // when no name is stored; the name is read once per view creation, so a later change shows
        // only after the view is rebuilt.
        SharedPreferences sp = getActivity().getSharedPreferences("sp_File_uAcc", Context.MODE_PRIVATE);
        String name= sp.getString("sp_uAcc_nameKey", "User"+"用户");
        TextView textView= view.findViewById(R.id.mypage_main_TV_userName);
        textView.setText(name);




        return view;

    }


    @Override
    public void onResume() {
        super.onResume();

        // Re-reading here makes the checkbox match the stored flag each time the tab returns to
        // the foreground; with no stored value it reads false.
        boolean isAutoLogon = msp.get(AppConstant.SP_IS_AUTO_LOGON, false);
        autoLogonCheckBox.setChecked(isAutoLogon);
    }


    /**
     * Sends an empty string to the host; the uri argument is not passed on.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction("");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener, and any other context makes attaching fail with a
        // RuntimeException that names it.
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
    }


    /**
     * Dispatches on the clicked view's id; an id that has no case does nothing.
     */
    View.OnClickListener OnClickListener_MyPageMenu = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.TV_edit_UserInfo:
                    Intent intent_myInfo = new Intent(getActivity(), MyInfoActivity.class);
                    startActivity(intent_myInfo);
                    break;

                case R.id.layout_myScreenshot:
                     // The browser opens only when Tools.verifyStoragePermissions returns true;
                     // otherwise a short toast appears and nothing starts.
                     if(Tools.verifyStoragePermissions(getActivity())){
                         Intent intent_myScreenshot = new Intent(getActivity(), PicSelectActivity.class);
                         // The extra picks which media the shared browser shows: INDEX_IMAGE here
                         // and INDEX_VIDEO for the video row.
                         intent_myScreenshot.putExtra(PicSelectActivity.CURRENT_INDEX, PicSelectActivity.INDEX_IMAGE);
                         startActivity(intent_myScreenshot);
                     }else {
                        Toast.makeText(getContext(),"请使用“安卓7”以上版本系统。",Toast.LENGTH_SHORT).show();
                     }
                    break;

                case R.id.layout_myVideo:
                    if(Tools.verifyStoragePermissions(getActivity())){
                        Intent intent_myVideo = new Intent(getActivity(), PicSelectActivity.class);
                        intent_myVideo.putExtra(PicSelectActivity.CURRENT_INDEX, PicSelectActivity.INDEX_VIDEO);//传0表示是查看图片，1表示查看视频。
                        startActivity(intent_myVideo);
                    }else {
                        Toast.makeText(getContext(),"请使用“安卓7”以上版本系统。",Toast.LENGTH_SHORT).show();
                    }
                    break;

                case R.id.layout_aboutUS:
                    Intent intent_AboutUS = new Intent(getActivity(), AboutUSActivity.class);
                    startActivity(intent_AboutUS);
                    break;

                case R.id.layout_update:
                    // The dialog is shown before the request is sent; both the success and the
                    // failure callback of myPageCheckVerson dismiss it.
                    showProgress();//显示等待图标
                    myPageCheckVerson();
                    break;
                case R.id.layout_logoutSys:
                    // Builds a confirm dialog that cannot be cancelled by back or an outside tap;
                    // only the positive button logs out, and the negative one just closes the
                    // dialog.
                    AlertDialog logoutSysAlertDialog = new AlertDialog.Builder(getContext()).create();
                    // 2.设置确定按钮
                    logoutSysAlertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //这里增加主动退出，不自动登录。 再打开，回到登录界面
                            if (msp.get(AppConstant.SP_IS_AUTO_LOGON, false)) {
                                // Only set when auto-logon is on, and only once the user confirms.
                                msp.store(AppConstant.SP_IS_RETURN_LOGIN_UI, true);
                            }
                            //清掉CMS_TOKEN
                            synchronized (AppConstant.CMS_TOKEN){
                                // The local token is cleared before the server is told, so it
                                // stays empty whatever the logout reply turns out to be.
                                AppConstant.CMS_TOKEN ="";
                            }
                            // The progress dialog shown here is closed by either callback of
                            // logoutAct.
                            showProgress();//显示等待图标
                            dialog.dismiss();
                            logoutAct();
                        }
                    });
                    // 3.设置取消按钮
                    logoutSysAlertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    //设置标题
                    TextView title = new TextView(getContext());
                    title.setText("温馨提示");
                    title.setPadding(10, 35, 10, 10);//间距
                    title.setGravity(Gravity.CENTER);
                    title.setTextColor(Color.BLACK);
                    title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    title.setTextSize(16);
                    logoutSysAlertDialog.setCustomTitle(title);//设置标题
                    //设置 提示内容
                    TextView content = new TextView(getContext());
                    content.setText("是否确定要退出？");
                    content.setPadding(10, 5, 10, 10);//间距
                    content.setTextColor(Color.BLACK);
                    content.setGravity(Gravity.CENTER);
                    content.setTextSize(13);
                    logoutSysAlertDialog.setView(content);//设置 其他提示信息
                    // 4.设置对话框不可取消
                    logoutSysAlertDialog.setCancelable(false);
                    //显示提示框
                    logoutSysAlertDialog.show();


                    // 5.让按钮居中显示
                    Button areaLogoutSysBtnPos = logoutSysAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    // The buttons exist only after show() has run, so this layout change must stay
                    // after that call.
                    Button areaLogoutSysBtnNeg = logoutSysAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                    //获取按钮的布局参数 重置weight
                    LinearLayout.LayoutParams areaLogoutSysBtnPosMarginParam = (LinearLayout.LayoutParams) areaLogoutSysBtnPos.getLayoutParams();
                    // Both buttons get the same params object with weight 10, so they split the
                    // button bar evenly and appear centred.
                    areaLogoutSysBtnPosMarginParam.weight = 10;
                    areaLogoutSysBtnPos.setLayoutParams(areaLogoutSysBtnPosMarginParam);
                    areaLogoutSysBtnNeg.setLayoutParams(areaLogoutSysBtnPosMarginParam);
                    break;
                case R.id.layout_AutoLogon:
                case R.id.MyPage_menu_autoLogon_CheckBox:
                    // Flips the stored flag and shows the new value on the checkbox. A tap on the
                    // checkbox has already toggled the box itself, and setChecked then overwrites
                    // it with the stored result, so the view and the preference agree.
                    boolean isAutoLogon = msp.get(AppConstant.SP_IS_AUTO_LOGON, false);
                    msp.store(AppConstant.SP_IS_AUTO_LOGON, !isAutoLogon);
                    autoLogonCheckBox.setChecked(!isAutoLogon);
                    break;
            }
        }
    };

    /**
     * 更新页面 验证是否有新版本
     */
    private void myPageCheckVerson() {
        // Creates the API client from the shared network service and asks the server for the
        // latest version record.
        GetCmsData getCmsData = DefaultNetService.getInstance().create(GetCmsData.class);
        UpdateReq updateReq = new UpdateReq();
        updateReq.versionType = "2";//用户版本 “2”
        getCmsData.getVersionInfo(updateReq).enqueue(new Callback<BaseRes<UpdateRes>>() {
            @Override
            public void onResponse(Call<BaseRes<UpdateRes>> call, Response<BaseRes<UpdateRes>> response) {
                // Dismissed first, so the progress dialog closes on every reply path, including
                // the error toast and any exception caught below.
                dismissProgress();//消除等待图标
                try {
                    // A missing body, a code other than AppConstant.CMS_RESP_SUCCESS_VALUE or
                    // missing data all end in the same toast; the checks run left to right, so
                    // data is read only after body and code pass.
                    if (response.body() == null || response.body().code != AppConstant.CMS_RESP_SUCCESS_VALUE || response.body().data == null) {
                        Toast.makeText(getContext(), "参数错误，返回数据response.body=null或code=0", Toast.LENGTH_SHORT).show();
                    } else {
                        String fileUrlStr = response.body().data.fileUrl;//路径
                        // A null or empty file path ends the handler with no message: neither the
                        // update dialog nor the up-to-date notice appears.
                        if (fileUrlStr != null && !fileUrlStr.equals("")) {
                            // The relative path from the server becomes a full download URL by
                            // prefixing the base URL and the download segment, and the result is
                            // written back into the reply object.
                            fileUrlStr = AppConstant.CMS_BASE_URL + AppConstant.VERSON_DOWN_URL_PART + response.body().data.fileUrl;
                            response.body().data.fileUrl = fileUrlStr;
                            L.e("xsi", "fileUrl=" + fileUrlStr);//下载路径

                            // The installed version is the fixed code 12 and is not read from the
                            // package. For example, a server versionCode of 13 gives 13 > 12 and
                            // opens the update dialog, while 12 shows the up-to-date notice. If
                            // versionCode cannot be turned into an integer, the exception is
                            // caught below and no dialog appears.
                            int currVerCode = 12;//App当前版本号

                            //CMS下载的新版本版本号
                            int newVerCode = Integer.valueOf(response.body().data.versionCode);
                            if (newVerCode > currVerCode) {
                                // 1.创建 弹出主对话框 v4包导入的
                                String newVerNameStr=response.body().data.versionName;
                                String downloadCodeStr=fileUrlStr;
                                // Converted to text by concatenating it with an empty string
                                // before it is passed to the dialog.
                                String updateTypeCodeStr=response.body().data.updateType+"";
                                // The update dialog gets the version name, the full download URL
                                // built above and the update type, and is shown through the
                                // activity's fragment manager under the tag updateDialog.
                                UpdateDialogFragment idFragment = UpdateDialogFragment.newInstance(newVerNameStr, downloadCodeStr, updateTypeCodeStr, false);
                                idFragment.show(getActivity().getSupportFragmentManager(), "updateDialog");
                            } else {
                                // Reached when the server version is not newer; tipsVer(false)
                                // shows the current-version text with a single close button.
                                tipsVer(false);
                            }
                        }
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onFailure(Call<BaseRes<UpdateRes>> call, Throwable t) {
                // Logs the failure with the detail its type offers: response code and message for
                // ResultException, the HTTP code for HttpStateIOException, and otherwise just the
                // message. The user gets no toast; only the progress dialog closes.
                L.w("tan", "请求失败 throwable.getMessage()=" + t.getMessage());
                if (t instanceof ResultException) {
                    ResultException resultException = (ResultException) t;
                    L.w("tan", "resultException.getRespCode()=" + resultException.getRespCode() + " getRespMsg()=" + resultException.getRespMsg());
                } else if (t instanceof HttpStateIOException) {
                    HttpStateIOException httpStateIOException = (HttpStateIOException) t;
                    L.w("tan", "httpStateIOException.getRespCode()=" + httpStateIOException.getCode() + " getRespMsg()=" + httpStateIOException.getMessage());
                } else {
                    L.w("tan", t.getMessage());
                }
                dismissProgress();
            }
        });
    }

    /**
     * 退出登录请求
     */
    private void logoutAct() {
        GetCmsData getCmsData = DefaultNetService.getInstance().create(GetCmsData.class);

        // 发起退出登录请求
        Call<BaseRes> logoutCall = getCmsData.logout();
        logoutCall.enqueue(new Callback<BaseRes>() {
            @Override
            public void onResponse(Call<BaseRes> call, Response<BaseRes> response) {

                try {
                    // A missing body or a non-success code only closes the progress dialog, so the
                    // user stays on this screen with no message even though the token was already
                    // cleared.
                    if (response.body() == null || response.body().code != AppConstant.CMS_RESP_SUCCESS_VALUE) {
                        dismissProgress();

                    } else {
                        // The Gson instance serializes nulls and uses StringNullAdapter for
                        // strings; the whole logout reply is then written under the key used for
                        // the login result.
                        Gson gsonAll = new GsonBuilder().serializeNulls().registerTypeAdapter(String.class, new StringNullAdapter()).create();
                        msp.store(AppConstant.SP_LOGIN_RESULT, gsonAll.toJson(response.body()));

                        String resultData = response.body().desc;

                        dismissProgress();

                        // Success depends on the reply text: a desc without the success word shows
                        // the retry toast even when the code was successful. A null desc makes
                        // indexOf throw, and the catch below ends the handler with no message.
                        if (resultData.indexOf("成功") == -1) {
                            //desc不含“成功”时，是退出登录失败
                            Toast.makeText(getContext(), "请求错误，请重新再试", Toast.LENGTH_SHORT).show();

                        } else {
                            Toast.makeText(getContext(), "成功退出", Toast.LENGTH_SHORT).show();

                            //回到登录界面
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                            // the logged-out main screen does not stay beneath the login screen
                            getActivity().finish();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<BaseRes> call, Throwable t) {
                // Logs the same way as the version-check failure and closes the dialog. The user
                // stays on this page, and the cleared token and the return-to-login flag from the
                // confirm handler stay as they were set.
                L.w("tan", "请求失败 throwable.getMessage()=" + t.getMessage());
                if (t instanceof ResultException) {
                    ResultException resultException = (ResultException) t;
                    L.w("tan", "resultException.getRespCode()=" + resultException.getRespCode() + " getRespMsg()=" + resultException.getRespMsg());
                } else if (t instanceof HttpStateIOException) {
                    HttpStateIOException httpStateIOException = (HttpStateIOException) t;
                    L.w("tan", "httpStateIOException.getRespCode()=" + httpStateIOException.getCode() + " getRespMsg()=" + httpStateIOException.getMessage());
                } else {
                    L.w("tan", t.getMessage());
                }
                dismissProgress();
            }
        });
    }


    /**
     * Dismisses any showing dialog before it creates a new one, so repeated taps do not stack
     * dialogs; the returned instance is the one kept in the field.
     */
    public MProgressDialog showProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = new MProgressDialog(getContext());
        progressDialog.show();
        return progressDialog;
    }

    /**
     * Does nothing when no dialog was created or it is already closed, so both callbacks of a
     * request may call it.
     */
    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Reports whether the current progress dialog is visible; it needs showProgress to have run at
     * least once, because the field starts null.
     */
    public boolean isShowProgressDialog() {
        return progressDialog.isShowing();
    }


    /**
     * Shows a centred notice that cannot be cancelled. With isUpdate true it offers update and
     * cancel buttons, and each of them only closes the dialog; with false it states the current
     * version and offers a close button.
     */
    public void tipsVer(Boolean isUpdate) {
        // 1.创建一个对话框
        AlertDialog tipsAlertDialog = new AlertDialog.Builder(getContext()).create();

        String tipsContentStr = "";
        if(isUpdate){
            tipsContentStr = "有新的版本";
            // 2.设置确定按钮
            tipsAlertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "更新", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            // 3.设置取消按钮
            tipsAlertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

        }else {
            tipsContentStr="当前版本是 v1.0.3,已经是最新版本。";
            // 2.设置关闭按钮
            tipsAlertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "关闭", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

        }


        //设置 标题
        TextView title = new TextView(getContext());
        title.setText("温馨提示");
        title.setPadding(10, 35, 10, 10);//间距
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.BLACK);
        title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        title.setTextSize(16);
        tipsAlertDialog.setCustomTitle(title);//设置标题

        //设置 提示内容
        TextView content = new TextView(getContext());
        content.setText(tipsContentStr);
        content.setPadding(10, 5, 10, 10);//间距
        content.setTextColor(Color.BLACK);
        content.setGravity(Gravity.CENTER);
        content.setTextSize(13);
        tipsAlertDialog.setView(content);//设置 其他提示信息
        // 4.设置对话框不可取消
        tipsAlertDialog.setCancelable(false);
        //显示提示框
        tipsAlertDialog.show();


        // Only the true branch created a negative button, so the false branch adjusts the positive
        // button alone; as in the logout dialog, this must run after show().
        if(isUpdate){
            // 5.让按钮居中显示
            Button UpLevelBtnPos = tipsAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            Button UpLevelBtnNeg = tipsAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);

            //获取按钮的布局参数 重置weight
            LinearLayout.LayoutParams UpLevelBtnPosMarginParam = (LinearLayout.LayoutParams) UpLevelBtnPos.getLayoutParams();
            UpLevelBtnPosMarginParam.weight = 10;
            UpLevelBtnPos.setLayoutParams(UpLevelBtnPosMarginParam);
            UpLevelBtnNeg.setLayoutParams(UpLevelBtnPosMarginParam);
        }else {

            // 5.让按钮居中显示
            Button UpLevelBtnPos = tipsAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE);

            //获取按钮的布局参数 重置weight
            LinearLayout.LayoutParams UpLevelBtnPosMarginParam = (LinearLayout.LayoutParams) UpLevelBtnPos.getLayoutParams();
            UpLevelBtnPosMarginParam.weight = 10;
            UpLevelBtnPos.setLayoutParams(UpLevelBtnPosMarginParam);
        }
    }
}
