package com.mellerex.smartsite.models.update;

/**
 * Maps only the unmarked keys of the sample; dashed keys such as account and name are not read,
 * while remark is still mapped.
 */
public class UpdateRes {
    /**
     * 更新 id
     * "accEditPlace": "", -------
     * "account": "s", -------
     * "accountId": "", -------
     * "createTime": "2016-01-06T12:51:26+0000",
     * "createUserId": 0,    ------
     * "description": "s----- c++",
     * "fileUrl": "http://203.0.113.10/updatedata/20160106125114_cname.apk",
     * "id": 13,
     * "modifyTime": "2016-01-06T13:19:01.504900952+0000",
     * "modifyUserId": 13,
     * "name": "s",   -----------
     * "phoneNumber": "",  ----------
     * "remark": "", ----------
     * "status": 1,
     * "updateType": 1,    ------
     * "versionCode": "",------
     * "versionName": "2.4", ------
     * "versionType": "1"   --------
     */

    public int createUserId;
    /**
     * Times stay raw strings in the server format with a +0000 offset and fractional seconds, and
     * are not parsed here.
     */
    public String createTime;
    public String description;
    public String fileUrl;
    public int id;
    public int modifyUserId;
    public String modifyTime;
    public int status;
    /**
     * A numeric field here, while UpdateReq and VersonInfo hold version and update types as
     * strings.
     */
    public int updateType;
    public String versionCode;
    public String versionName;
    public String versionType;
    public String remark;
}
