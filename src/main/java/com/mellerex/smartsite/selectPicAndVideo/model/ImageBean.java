package com.mellerex.smartsite.selectPicAndVideo.model;

import java.util.List;

/**
 * One date section of the image list: its header date, its images and its footer text.
 */
public class ImageBean {
    private String date;
    private List<Image> imageList;
    /**
     * Starts as "" and has no setter, so getFooter never returns null. date and imageList stay
     * null until they are set.
     */
    private String footer = "";

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<Image> getImageList() {
        return imageList;
    }

    public void setImageList(List<Image> imageList) {
        this.imageList = imageList;
    }

    public String getFooter() {
        return footer;
    }
}
