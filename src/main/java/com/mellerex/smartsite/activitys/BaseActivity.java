/*
 * Subclasses override hooks instead of wiring the lifecycle themselves. Calling
 * setContentView(int) runs initView and then logic, and messages posted to mHandler reach the
 * overridable handleMessage. The title-bar, toast and progress helpers rely on the layout ids and
 * the single dialog field kept here.
 */
package com.mellerex.smartsite.activitys;

import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mellerex.smartsite.R;
import com.mellerex.smartsite.utils.ToastUtil;
import com.mellerex.smartsite.widget.MProgressDialog;

/**
 * 所有界面的基类：setContentView 之后依次调用 initView、logic；mHandler 的消息交给 handleMessage；
 * 标题栏的标题和右边按钮（点击调用 rightBtn）。
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * The callback returns true, so every message counts as handled. The Handler uses the looper
     * of the thread that builds the activity.
     */
    protected Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            BaseActivity.this.handleMessage(msg);
            return true;
        }
    });

    private MProgressDialog progressDialog;

    /**
     * Only this overload triggers the hooks. initView runs before logic, so logic can use the
     * views found there.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initView();
        logic();
    }

    protected void initView() {
    }

    protected void logic() {
    }

    public void handleMessage(Message msg) {
    }

    /**
     * Requires a layout with tv_title; otherwise findViewById returns null and setText throws.
     */
    public void setTitle(String title) {
        TextView titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(title);
    }

    public void addRight(String text) {
        Button rightButton = (Button) findViewById(R.id.btn_title_right);
        rightButton.setText(text);
        rightButton.setVisibility(View.VISIBLE);
    }

    public void rightBtn(View v) {
    }

    public void showToast(String text) {
        ToastUtil.showShortToast(this, text);
    }

    public void showToastLong(String text) {
        ToastUtil.showLongToast(this, text);
    }

    /**
     * Any earlier dialog is dismissed first, so repeated calls leave one dialog showing.
     */
    public void showProgress() {
        dismissProgress();
        progressDialog = new MProgressDialog(this);
        progressDialog.show();
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
