/*
 * Describes one announcement shown to the user and is stored in the local "ANNOUNCEMENT" table
 * through AnnouncementDao. The fields marked with SerializedName take their values from JSON keys,
 * and url is filled from the key "announcementUrl". city, hasShow and showTime carry no annotation
 * and record where and when the announcement was shown. The full constructor takes the fields in
 * table column order, which the DAO relies on when it reads rows.
 */
package com.telnerex.module_base.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Entity mapped to table "ANNOUNCEMENT".
 */
public class Announcement implements Serializable {

    /**
     * Fixed serial version, so serialized instances stay readable as long as this number is not
     * changed, whatever changes are made to the class.
     */
    private static final long serialVersionUID = 468161332314931785L;

    /**
     * 公告ID
     */
    @SerializedName("announcementId")
    private long announcementId;

    /**
     * 提醒频率：1:每次上线提醒（默认值）
     * 2:仅当次提醒；
     * 3.每天提醒1次
     * 4:每两天提醒1次
     * 5:每三天提醒1次
     * 6.每周提醒1次
     * 7:每月提醒1次
     */
    @SerializedName("showFrequency")
    private int showFrequency;

    /**
     * 关闭方式: 1: 点击按钮关闭(默认值);
     * 2: 自动关闭;
     * 3: 倒计时结束可关闭
     */
    @SerializedName("closeWay")
    private int closeWay;

    /**
     * 自动关闭时长
     */
    @SerializedName("autoCloseDuration")
    private int autoCloseDuration;

    /**
     * 公告内容
     */
    @SerializedName("announcementContent")
    private String announcementContent;

    /**
     * 公告URL
     */
    @SerializedName("announcementUrl")
    private String url;

    /**
     * 城市
     */
    private String city;

    /**
     * 是否已经显示过:1 :已显示 0:没有显示
     */
    private int hasShow;

    /**
     * 显示时间:时间戳形式
     */
    private long showTime;

    /**
     * Parameters follow the table column order, index 0 to 8, and AnnouncementDao.readEntity
     * passes cursor values to it in that same order; reordering them here silently swaps columns.
     */
    public Announcement(long announcementId, int showFrequency, int closeWay, int autoCloseDuration, String announcementContent, String url, String city, int hasShow, long showTime) {
        this.announcementId = announcementId;
        this.showFrequency = showFrequency;
        this.closeWay = closeWay;
        this.autoCloseDuration = autoCloseDuration;
        this.announcementContent = announcementContent;
        this.url = url;
        this.city = city;
        this.hasShow = hasShow;
        this.showTime = showTime;
    }

    /**
     * Builds an instance with every field at its default (0 or null), to be filled through the
     * setters.
     */
    public Announcement() {
    }

    public long getAnnouncementId() {
        return announcementId;
    }

    public void setAnnouncementId(long announcementId) {
        this.announcementId = announcementId;
    }

    public int getShowFrequency() {
        return showFrequency;
    }

    public void setShowFrequency(int showFrequency) {
        this.showFrequency = showFrequency;
    }

    public int getCloseWay() {
        return closeWay;
    }

    public void setCloseWay(int closeWay) {
        this.closeWay = closeWay;
    }

    public int getAutoCloseDuration() {
        return autoCloseDuration;
    }

    public void setAutoCloseDuration(int autoCloseDuration) {
        this.autoCloseDuration = autoCloseDuration;
    }

    public String getAnnouncementContent() {
        return announcementContent;
    }

    public void setAnnouncementContent(String announcementContent) {
        this.announcementContent = announcementContent;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getHasShow() {
        return hasShow;
    }

    public void setHasShow(int hasShow) {
        this.hasShow = hasShow;
    }

    public long getShowTime() {
        return showTime;
    }

    public void setShowTime(long showTime) {
        this.showTime = showTime;
    }
}
