/*
 * Groups one site's name and id with its CameraRes list, which starts empty rather than null;
 * groups sort by id ascending.
 */
package com.mellerex.smartsite.models.site;

import com.mellerex.smartsite.models.cameraData.CameraRes;

import java.util.ArrayList;
import java.util.List;

public class SiteIncludeCameraBean implements Comparable<SiteIncludeCameraBean> {
    public String siteName = "";
    public int id;
    public List<CameraRes> cameraList = new ArrayList<>();


    @Override
    public int compareTo(SiteIncludeCameraBean another) {
        return id - another.id;
    }
}
