/*
 * Pairs an int location and a String path with an isupload flag; the three-argument constructor
 * sets all three, and the empty one leaves 0, null and false.
 */
package com.telnerex.module_base.entity;

public class OssPath {

    private int location;
    private String path;
    private boolean isupload;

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

    /**
     * Under JavaBeans naming, isupload() reads as the getter of a property named upload, while
     * setIsupload writes one named isupload.
     */
    public boolean isupload() {
        return isupload;
    }

    public void setIsupload(boolean isupload) {
        this.isupload = isupload;
    }

    public OssPath(int location, String path, boolean isupload) {
        this.location = location;
        this.path = path;
        this.isupload = isupload;
    }

    public OssPath() {
    }
}
