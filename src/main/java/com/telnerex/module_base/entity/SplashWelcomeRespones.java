/*
 * Carries the splash and welcome screen response: a status and message, the display mode (type),
 * and the URLs and timing for pictures and videos. The fields only hold values. Which ones matter
 * depends on type, and the class checks none of this, so readers must branch on type before using
 * webDetailUrl or skipTime.
 */
package com.telnerex.module_base.entity;

import java.util.Map;

/**
 * 开屏页 欢迎页接口返回数据结构
 */

public class SplashWelcomeRespones {

    private long id;
    private int status;//0 请求失败 1请求成功
    private String message;//信息描述
    private int type;               //type 显示方式  ，1-原生页面，2-H5 3-链接地址
    private String webDetailUrl;    //webDetailUrl 如果type为2或3，此参数有效
    private int skipTime;           //跳过时间 type为1时有效，单位为秒
    private String startPicture;    //startPicture 启动页广告图片URL，为空没有广告图片
    private String startVedio;      //startVedio   启动页广告视频URL，为空没有广告视频
    private Map<String,String> fitPicture;  //fitPicture   欢迎页图片URL
    private Map<String,String> fitVedio;    //fitVedio 欢迎页视频URL

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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

    /**
     * Per the field notes, type 1 goes with skipTime and types 2 and 3 go with webDetailUrl; a
     * type of 2 with a null webDetailUrl is still stored as given.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getWebDetailUrl() {
        return webDetailUrl;
    }

    public void setWebDetailUrl(String webDetailUrl) {
        this.webDetailUrl = webDetailUrl;
    }

    public int getSkipTime() {
        return skipTime;
    }

    public void setSkipTime(int skipTime) {
        this.skipTime = skipTime;
    }

    /**
     * A null or empty startPicture means there is no ad picture, per its note, so check for both
     * before loading it.
     */
    public String getStartPicture() {
        return startPicture;
    }

    public void setStartPicture(String startPicture) {
        this.startPicture = startPicture;
    }

    public String getStartVedio() {
        return startVedio;
    }

    public void setStartVedio(String startVedio) {
        this.startVedio = startVedio;
    }

    /**
     * The sender decides the map keys; the getters return the same Map instance that was set.
     */
    public Map<String, String> getFitPicture() {
        return fitPicture;
    }

    public void setFitPicture(Map<String, String> fitPicture) {
        this.fitPicture = fitPicture;
    }

    public Map<String, String> getFitVedio() {
        return fitVedio;
    }

    public void setFitVedio(Map<String, String> fitVedio) {
        this.fitVedio = fitVedio;
    }
}
