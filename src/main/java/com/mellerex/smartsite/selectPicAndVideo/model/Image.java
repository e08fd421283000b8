/*
 * Holds one image's path, name, date, id, thumbnail path, folder name and a selectable flag.
 * Getters exist only for the path and the flag.
 */
package com.mellerex.smartsite.selectPicAndVideo.model;

/**
 * One saved image file in the temp folder.
 */
public class Image {
    private String path;
    private String name;
    private long date;
    private long id;
    private String thumbPath;
    private String folderName;
    /**
     * False until setSelectAble is called.
     */
    private boolean selectAble;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public boolean isSelectAble() {
        return selectAble;
    }

    public void setSelectAble(boolean selectAble) {
        this.selectAble = selectAble;
    }
}
