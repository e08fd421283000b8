package com.mellerex.smartsite.activitys;

/**
 * 登录之后各界面的基类
 */
public class BaseMainActivity extends BaseActivity {
}
