/*
 * Request for the cameras of one site; siteId stays 0 until a caller sets it.
 */
package com.mellerex.smartsite.models.cameraData;

import com.mellerex.smartsite.models.BaseReq;

public class CameraReq extends BaseReq {
    public int siteId = 0;
}
