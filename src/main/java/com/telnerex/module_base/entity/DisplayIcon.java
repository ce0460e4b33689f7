/*
 * Bean for one icon record: number, picture URL and update time through getters and setters, plus
 * five public logo and organisation fields with no accessors.
 */
package com.telnerex.module_base.entity;

/**
 * 基础图标 实体封装类
 */
public class DisplayIcon {
    private String iconNumber;          //	图标编号
    private String pictureUrl;        //图标url
    private String updateTime;        //更新时间(图片是否有更新),更新时间
    /**
     * These five public fields have no getters or setters, and neither constructor sets them, so
     * they stay null until assigned directly.
     */
    public String orgId;        //运营组织编号，适用于包月
    public String operatorId;        //信控组织,适用于预授权（弃用）
    public String appStationOnlineLogo;        //APP内站点在线租赁logo
    public String appStationOfflineLogo;      //线租赁不可租logo
    public String appStationFaultLogo;        //APP内站点故障logo


    public String getIconNumber() {
        return iconNumber;
    }

    public void setIconNumber(String iconNumber) {
        this.iconNumber = iconNumber;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Sets only the three private fields; all three are strings, so the compiler cannot catch
     * swapped arguments.
     */
    public DisplayIcon(String iconNumber, String pictureUrl, String updateTime) {
        this.iconNumber = iconNumber;
        this.pictureUrl = pictureUrl;
        this.updateTime = updateTime;
    }

    public DisplayIcon() {
    }
}
