package com.renrirex.isv.app.domain;

/**
 * Pairs an int location with a path string and a flag for whether it has been uploaded; both
 * constructors and the setters only store values.
 */
public class OssPath {
    private int location;
    private String path;
    /**
     * Defaults to false with the empty constructor; the getter is named isupload().
     */
    private boolean isupload;//是否上传

    public int getLocation() {
        return location;
    }

    public void setLocation(int location) {
        this.location = location;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isupload() {
        return isupload;
    }

    public void setIsupload(boolean isupload) {
        this.isupload = isupload;
    }

    /**
     * Stores all three values without checks.
     */
    public OssPath(int location, String path, boolean isupload) {
        this.location = location;
        this.path = path;
        this.isupload = isupload;
    }

    public OssPath() {
    }
}
