/*
 * Shows the about screen: after inflating its layout and setting the title, it writes a fixed
 * version label into one text view instead of reading the version from the package.
 */
package com.mellerex.smartsite.activitys.mainPageFg.mypage;

import android.os.Bundle;
import android.widget.TextView;

import com.mellerex.smartsite.R;
import com.mellerex.smartsite.activitys.BaseMainActivity;

//关于我们的界面
public class AboutUSActivity extends BaseMainActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        setTitle("关于我们");
        TextView textView= findViewById(R.id.TV_AboutUS_VarName);
        String info="版本号：V1.0.3";
        textView.setText(info);

    }


}
