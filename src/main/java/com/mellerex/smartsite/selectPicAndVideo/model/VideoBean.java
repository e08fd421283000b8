package com.mellerex.smartsite.selectPicAndVideo.model;

import java.util.List;

/**
 * One date section of the video list: its header date, its videos and its footer text.
 */
public class VideoBean {
    private String date;
    private List<Video> videoList;
    /**
     * Starts as "" and has no setter, so getFooter never returns null. date and videoList stay
     * null until they are set.
     */
    private String footer = "";

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<Video> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<Video> videoList) {
        this.videoList = videoList;
    }

    public String getFooter() {
        return footer;
    }
}
