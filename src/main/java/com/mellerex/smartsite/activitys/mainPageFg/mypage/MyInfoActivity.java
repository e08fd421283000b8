/*
 * Shows the user's profile by reading the stored name and phone number from the private
 * preferences file sp_File_uAcc and putting each in its own text view.
 */
package com.mellerex.smartsite.activitys.mainPageFg.mypage;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import com.mellerex.smartsite.R;
import com.mellerex.smartsite.activitys.BaseMainActivity;

//个人资料界面
public class MyInfoActivity extends BaseMainActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myinfo);
        setTitle("个人资料");

        // The file name and both keys must match the ones written at login elsewhere; when a key
        // is absent, its placeholder default is shown instead.
        SharedPreferences sp = getSharedPreferences("sp_File_uAcc", MODE_PRIVATE);

        String nameStr = sp.getString("sp_uAcc_nameKey", "User"+"用户");
        TextView textView1= findViewById(R.id.myinfo_TV_uName);
        textView1.setText(nameStr);

        String phoneStr= sp.getString("sp_uAcc_phoneNumKey", "User"+"电话");
        TextView textView2= findViewById(R.id.myinfo_TV_uPhone);
        textView2.setText(phoneStr);
    }


}
