/*
 * Carries version and upgrade details, mixing private fields behind getter and setter pairs with
 * public fields that are read and written directly. Setters store what they are given without
 * validation, so unset ints read as 0 and unset strings as null, except downLoadType, which starts
 * at 1. verMajor and verMinor are text, while verFix and appVersionSeq are ints.
 */
package com.telnerex.module_base.entity;

public class VersionResultBean {
    private String verMajor;
    private String verMinor;
    private String appFilename;
    /**
     * appName, remark, osType, upgradeFlag, releaseTime, appVersionSeq and verFix have no
     * accessors in this class, so code reaches them as fields.
     */
    public String appName;
    public String remark;
    private int status;
    public String osType;
    /**
     * isForceUpgrade and remindMode are raw ints, and this class gives their values no meaning;
     * both read 0 until they are set.
     */
    private int isForceUpgrade;
    private int remindMode;
    public int upgradeFlag;
    private String message;
    private String title;
    private String version;
    private String versionUpdateContent;
    /**
     * Starts at 1 rather than 0, so an object whose setter is never called reports 1.
     */
    private int downLoadType = 1;
    /** 最新版本的发布时间 */
    public String releaseTime;
    /** 软件更新版本号 */
    public int appVersionSeq;
    /**修改版本*/
    public int verFix;

    public int getDownLoadType() {
        return downLoadType;
    }

    public void setDownLoadType(int downLoadType) {
        this.downLoadType = downLoadType;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVersionUpdateContent() {
        return versionUpdateContent;
    }

    public void setVersionUpdateContent(String versionUpdateContent) {
        this.versionUpdateContent = versionUpdateContent;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getIsForceUpgrade() {
        return isForceUpgrade;
    }

    public void setIsForceUpgrade(int isForceUpgrade) {
        this.isForceUpgrade = isForceUpgrade;
    }

    public int getRemindMode() {
        return remindMode;
    }

    public void setRemindMode(int remindMode) {
        this.remindMode = remindMode;
    }
}
