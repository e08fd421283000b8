/*
 * Update-check request sending the client's device type as a string code.
 */
package com.mellerex.smartsite.models.update;

import com.mellerex.smartsite.models.BaseReq;

public class UpdateReq extends BaseReq {
    //        1://Android手机版
    //        2://IOS手机版
    public String versionType;       //否  客户端设备类型
}
