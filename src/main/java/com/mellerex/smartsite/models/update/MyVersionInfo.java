/*
 * Serializable record of one released client version: customer, update and terminal types, version
 * number, download URL, status and audit fields, each held as a string. toString prints every
 * field in a bracketed list headed Version. VersonInfo declares the same fields and the same
 * toString text, so a change to one type's fields should be matched in the other to keep their
 * output alike.
 */
package com.mellerex.smartsite.models.update;

import java.io.Serializable;

public class MyVersionInfo implements Serializable {
    /**
     * Fixed serialVersionUID lets serialized data be read back after compatible field changes;
     * changing the value makes earlier serialized instances fail to load with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * seqId
     */
    public String seqId;
    /**
     * 客户ID
     */
    public String custId;
    /**
     * 客户账号
     */
    public String custAccount;
    /**
     * 升级类型
     */
    public String updateType;
    /**
     * 版本远程升级终端类别
     */
    public String versionType;
    /**
     * 升级类型
     */
    public String updateTypeName;
    /**
     * 版本远程升级终端类别
     */
    public String versionTypeName;
    /**
     * 版本ID
     */
    public String versionId;
    /**
     * 版本号
     */
    public String clientVersion;
    /**
     * 下载地址
     */
    public String downloadUrl;
    /**
     * 状态:0-无效；1-有效
     */
    public String status;
    /**
     * 创建日期
     */
    public String createDate;
    /**
     * 创建者
     */
    public String createUser;
    /**
     * 最后修改日期
     */
    public String modifyDate;
    /**
     * 最后修改者
     */
    public String modifyUser;
    /**
     * 备注
     */
    public String remark;
    /**
     * 客户名称
     */
    public String custName;
    /**
     * 修改用户名
     */
    public String modifyUserName;
    /**
     * 创建用户名
     */
    public String createUserName;


    @Override
    public String toString() {
        // Header reads Version, not the class name, and a null field prints as null; the order
        // follows the field declarations.
        return "Version [seqId=" + seqId + ", custId=" + custId
                + ", custAccount=" + custAccount + ", updateType=" + updateType
                + ", versionType=" + versionType + ", updateTypeName="
                + updateTypeName + ", versionTypeName=" + versionTypeName
                + ", versionId=" + versionId + ", clientVersion="
                + clientVersion + ", downloadUrl=" + downloadUrl + ", status="
                + status + ", createDate=" + createDate + ", createUser="
                + createUser + ", modifyDate=" + modifyDate + ", modifyUser="
                + modifyUser + ", remark=" + remark + ", custName=" + custName
                + ", modifyUserName=" + modifyUserName + ", createUserName="
                + createUserName + "]";
    }
}
