/*
 * Holds a version reply as plain mutable fields: an int status, a message, and the major, minor
 * and fix parts with a file name, each read and written through one getter and setter pair with no
 * checks or conversion.
 */
package com.telnerex.module_base.entity;

public class VersionResponse {
    private int status;
    private String message;
    private String verMajor;
    private String verMinor;
    private String appFilename;
    /**
     * Kept as a String here, unlike the int field of the same name in VersionResultBean.
     */
    private String verFix;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getVerMajor() {
        return verMajor;
    }

    public void setVerMajor(String verMajor) {
        this.verMajor = verMajor;
    }

    public String getVerMinor() {
        return verMinor;
    }

    public void setVerMinor(String verMinor) {
        this.verMinor = verMinor;
    }

    public String getAppFilename() {
        return appFilename;
    }

    public void setAppFilename(String appFilename) {
        this.appFilename = appFilename;
    }

    public String getVerFix() {
        return verFix;
    }

    public void setVerFix(String verFix) {
        this.verFix = verFix;
    }
}
