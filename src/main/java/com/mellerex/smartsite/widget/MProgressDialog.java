/*
 * A title-less dialog whose whole content is one spinning ProgressBar.
 */
package com.mellerex.smartsite.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * 加载中对话框：只有一个转圈的 ProgressBar
 */
public class MProgressDialog extends Dialog {

    public MProgressDialog(Context context) {
        super(context);
        // Must come before setContentView, as the platform requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
        setCanceledOnTouchOutside(false);
    }
}
