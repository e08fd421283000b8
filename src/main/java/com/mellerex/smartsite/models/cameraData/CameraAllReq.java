/*
 * Request naming several sites at once, given as a list of integer ids.
 */
package com.mellerex.smartsite.models.cameraData;

import com.mellerex.smartsite.models.BaseReq;

import java.util.List;

public class CameraAllReq extends BaseReq {
    public List<Integer> siteIds;
}
