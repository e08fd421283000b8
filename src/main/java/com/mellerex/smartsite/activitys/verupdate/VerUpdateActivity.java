/*
 * Downloads a new APK on a progress screen and hands it to the installer. onCreate checks the URL
 * and version extras, takes the target file name from the URL's path in the temp folder, and runs
 * DownloadTask. DownloadTask's progress callback both updates the bar and carries the cancel flag
 * back to VerUpdateUtils. Cancel and back set that flag and send END_FLAG after a delay. A
 * download that fails without being cancelled returns to WelcomeActivity.
 */
package com.mellerex.smartsite.activitys.verupdate;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mellerex.smartsite.R;
import com.mellerex.smartsite.activitys.BaseActivity;
import com.mellerex.smartsite.activitys.WelcomeActivity;
import com.mellerex.smartsite.utils.L;
import com.mellerex.smartsite.utils.Tools;

import java.io.File;

@SuppressLint("HandlerLeak")
public class VerUpdateActivity extends BaseActivity {
	
	public static final String INTENT_DOWN_URL = "INTENT_DOWN_URL";
	public static final String INTENT_VERSON_NAME = "INTENT_VERSON_NAME";
	private static String tag = "DownloadView";
	private Button btn_cancel;
	private TextView progress_text,new_ver,current_ver;
	private ProgressBar progressBar;
	private File file;
	/**
	 * Message code that handleMessage answers by finishing the activity.
	 */
	private final int END_FLAG = 20001;
	private String downingTextString = "";
	//安装包下载地址
	private String downloadUrl = "";
	private String versonName = "";
	private DownloadTask downloadTask;
	private PendingIntent pIntent;
	private RelativeLayout mActivityLayoutRLL;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ver_update_progress_update);
		
		downloadUrl = getIntent().getStringExtra(VerUpdateActivity.INTENT_DOWN_URL);
		versonName = getIntent().getStringExtra(VerUpdateActivity.INTENT_VERSON_NAME);
		// If either extra is missing or empty, the activity ends at once, before any view or file
		// is touched.
		if(downloadUrl==null || downloadUrl.equals("")
				|| versonName == null || versonName.equals("")){
			finish();
		}else{
			downingTextString ="已下载 ";
			iniView();
			initApkFile();
			// file is still null when initApkFile fails before assigning it, and that is reported
			// here as missing storage access.
			if(file == null){
				showToast("访问内部存储失败，请开通相关权限");
				finish();
			}else{
				downloadTask = new DownloadTask();
				L.w("tan", "服务器升级包文件的下载地址= "+downloadUrl);
				downloadTask.execute(downloadUrl);
			}
		}
	}

	/**
	 * 创建下载文件
	 */
	private void initApkFile(){
		try {
			String tmp = downloadUrl;
			String soft = "";
			for (int i = 0; i < tmp.length(); i++) {
				int begin;
				if (soft.length() <= 0) {
					begin = tmp.indexOf("/");
					soft = tmp.substring(begin + 1, tmp.length());
				} else {
					begin = soft.indexOf("/");
				}
				if (begin <= 0) {
					break;
				}
				soft = soft.substring(begin + 1, soft.length());
			}

			File dir=Tools.getTempFolderForExternalStorage(this);
			file = new File(dir,soft);

			// Any existing file with that name is deleted before the download starts.
			if(file!=null && file.exists()){
				file.delete();
				L.i(tag,"file is deleted");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void iniView(){
		mActivityLayoutRLL = (RelativeLayout) findViewById(R.id.llt_activity_layout);

		progressBar = (ProgressBar) findViewById(R.id.download_progress);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		progress_text = (TextView) findViewById(R.id.progress_text);
		new_ver = (TextView) findViewById(R.id.new_ver);
		current_ver = (TextView) findViewById(R.id.current_ver);
		btn_cancel.setOnClickListener(buttonclick);
		new_ver.setText("最新版本："+versonName);
		try {
			current_ver.setText("当前版本："+getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	private class DownloadTask extends AsyncTask<String, Integer, Boolean> {
		/**
		 * Volatile because the UI thread sets it while the download thread reads it through the
		 * progress callback.
		 */
		private volatile boolean isCancelled = false;

		@Override
		protected void onPreExecute() {	
			progressBar.setVisibility(View.VISIBLE);
			progress_text.setText("开始下载...");
		}

		@Override
		protected Boolean doInBackground(String... uris) {
			VerUpdateUtils util = new VerUpdateUtils();
			// Spaces are stripped from the URL, and a null URL becomes an empty string.
			String uri = uris[0] != null ? uris[0].replaceAll(" ", "") : "";
			return util.downloadFile(uri, file, new VerUpdateCallback() {
				@Override
				public boolean onProgressChanged(int progress,
						int curPosition, int maxPosition) {
					publishProgress(progress, curPosition, maxPosition);
					// Returning the flag is how a cancel reaches the download loop. The loop
					// checks it only after each callback, so it stops at the next reported chunk.
					return isCancelled;
				}
			});
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			// progress[1] and progress[2] are the bytes read and the total, and the percent is
			// recomputed from them rather than taken from progress[0]. For example, 512000 of
			// 1024000 bytes shows 50% and "500K / 1000K".
			double dPercent = (double) progress[1] / progress[2];
			int percent = (int) Math.ceil(dPercent * 100);
			progressBar.setProgress(percent);
			double curKb = (progress[1]/1024.0);
			double maxKb = (progress[2]/1024.0);
			int curInt = (int) Math.ceil(curKb);
			int maxInt = (int) Math.ceil(maxKb);
			progress_text.setText(downingTextString+curInt+"K / "+maxInt+"K   "+percent+"%");
		}

		@Override
		public void onPostExecute(Boolean result) {
            L.e("tan", "onPostExecute isSccuess="+result);
			// On success the file goes to the installer. A failure that was not a cancel shows a
			// toast and, 3.5 s later, opens WelcomeActivity through a Handler on the UI thread.
			// The activity finishes in every case.
			if (result) {
                Tools.installAPK(VerUpdateActivity.this, file);
			} else if (!isCancelled) {
				Toast.makeText(VerUpdateActivity.this, "下载失败", Toast.LENGTH_LONG).show();
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						//下载失败返回到欢迎页面
						Intent intent = new Intent(VerUpdateActivity.this, WelcomeActivity.class);
						startActivity(intent);
					}
				}, 3500);
			}
			VerUpdateActivity.this.finish();
		}
	}
	private View.OnClickListener buttonclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_cancel:
				// Sets the task's cancel flag, which the download thread reads at its next
				// progress callback, then queues END_FLAG for 800 ms later; a null task means no
				// download was started.
				if(downloadTask!=null){
					downloadTask.isCancelled = true;
				}
				mHandler.sendEmptyMessageDelayed(END_FLAG,800);
				break;
			}			
		}
	};

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case END_FLAG:
			finish();
			break;
		}
	}

	@Override
	public void onBackPressed() {	
		// Back works like the cancel button instead of closing the screen at once.
		if(downloadTask!=null){
			downloadTask.isCancelled = true;
		}
		mHandler.sendEmptyMessageDelayed(END_FLAG,800);
	}
}
