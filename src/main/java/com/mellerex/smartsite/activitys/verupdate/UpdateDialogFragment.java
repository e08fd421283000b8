/*
 * Shows a title-less update prompt that the back key, an outside touch and cancel cannot close.
 * newInstance stores the version, download URL, update type and login flag in arguments, and
 * onCreate reads them back. The download button opens VerUpdateActivity with the URL and version.
 * The cancel button either keeps the dialog open or closes it and may move WelcomeActivity on to
 * login.
 */
package com.mellerex.smartsite.activitys.verupdate;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.mellerex.smartsite.R;
import com.mellerex.smartsite.activitys.WelcomeActivity;

public class UpdateDialogFragment extends DialogFragment {

	private final String TAG = "TestDialogFragment";
	
	/**
	 * A fragment needs a public no-argument constructor so the system can recreate it; the values
	 * come in through the arguments instead.
	 */
	public UpdateDialogFragment(){
	}

	private String versionName="";
	//安装包下载地址
	private String downUrl="";
	//是否强制更新
	private String updateType="";
	//点取消是否要跳转到登录页面(true为跳转，false暂不跳转)
	private boolean cancelGoToLoginFlag = false;
	private MyOnClick myOnClick = null;


	public static UpdateDialogFragment newInstance(String versionName, String downUrl, String updateType, boolean cancelGoToLoginFlag) {
		UpdateDialogFragment f = new UpdateDialogFragment();
		// kept in the arguments, so a dialog the system makes again has them too
		Bundle args = new Bundle();
		args.putString("versionName", versionName);
		args.putString("downUrl", downUrl);
		args.putString("updateType", updateType);
		args.putBoolean("cancelGoToLoginFlag", cancelGoToLoginFlag);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assumes the fragment was built by newInstance; without arguments, getArguments() returns
		// null here.
		versionName = getArguments().getString("versionName");
		downUrl = getArguments().getString("downUrl");
		updateType = getArguments().getString("updateType");
		cancelGoToLoginFlag = getArguments().getBoolean("cancelGoToLoginFlag");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.d(TAG, "onCreateView");
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = inflater.inflate(R.layout.ver_update_popup_layout, container, false);

		TextView verCheckPopVNameTV = (TextView) view.findViewById(R.id.activity_itsm_check_pop_title_tv);
		verCheckPopVNameTV.setText("有新版本 "+versionName+",是否立即更新？");
		myOnClick = new MyOnClick();
		view.findViewById(R.id.activity_itsm_check_pop_down_btn).setOnClickListener(myOnClick);
		view.findViewById(R.id.activity_itsm_check_pop_cancel_btn).setOnClickListener(myOnClick);

		//控制返回按钮取消键盘执行
		getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Only the back key is consumed, so it cannot close the dialog; other keys fall
				// through to the default handling.
				if(keyCode == KeyEvent.KEYCODE_BACK){
					//拦截返回键，不关闭对话框
					return true;
				}
				return false;
			}
		});

		getDialog().setCancelable(false);
		getDialog().setCanceledOnTouchOutside(false);

		return view;
	}

	private class MyOnClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.activity_itsm_check_pop_down_btn:{
					dismiss();
					// The download screen receives the URL and version name under
					// VerUpdateActivity's extra keys, and its onCreate finishes at once if either
					// is missing or empty.
					Intent in = new Intent(getActivity(), VerUpdateActivity.class);
					in.putExtra(VerUpdateActivity.INTENT_DOWN_URL, downUrl);
					in.putExtra(VerUpdateActivity.INTENT_VERSON_NAME, versionName);
					getActivity().startActivity(in);
				}break;

				case R.id.activity_itsm_check_pop_cancel_btn:{
					// Only update type "1" lets cancel close the dialog; any other value keeps it
					// open and shows a toast. updateType must be non-null at this point.
					if(!updateType.equals("1")){//强制更新
						Toast.makeText(getActivity(), "请按'立即下载' 更新到最新版本", Toast.LENGTH_SHORT).show();
					}else {//非强制更新
						dismiss();
						// Login continues only when the flag is set and the host activity is a
						// WelcomeActivity; otherwise the dialog just closes.
						if(cancelGoToLoginFlag){
							if(getActivity() instanceof WelcomeActivity){
								((WelcomeActivity)getActivity()).goToLogin();
							}
						}
					}
				}break;
			}
		}
	}
}
