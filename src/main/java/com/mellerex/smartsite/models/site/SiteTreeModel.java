/*
 * Node of a site and camera tree that holds a display name, state and ids. toString returns only
 * showName.
 */
package com.mellerex.smartsite.models.site;

public class SiteTreeModel {
    public String showName = "";
    public int state = -1;
    public int siteId = -1;
    public int cameraId = -1;
    public String cameraStrId = "";

    /**
     * Leaves the -1 and empty-string defaults in place for later assignment.
     */
    public SiteTreeModel() {
    }

    public SiteTreeModel(String showName, int state, int siteId, int cameraId, String cameraStrId) {
        this.showName = showName;
        this.state = state;
        this.siteId = siteId;
        this.cameraId = cameraId;
        this.cameraStrId = cameraStrId;
    }

    @Override
    public String toString() {
        return showName;
    }
}
