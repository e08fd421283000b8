/*
 * Login request body; account and password start as empty strings, not null.
 */
package com.mellerex.smartsite.models.login;

import com.mellerex.smartsite.models.BaseReq;

public class LoginReq extends BaseReq {

    public String account = "";        //登录帐号
    public String password = "";        //登录密码编码
}
