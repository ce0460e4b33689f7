/*
 * Data holder for one news item: title, icon and url strings, an int sequence number and an update
 * time as a java.util.Date.
 */
package com.telnerex.module_main.bean;

import java.util.Date;

public class NewsBean {
    private String newsTitle;
    private String newsIcon;
    /**
     * This is a primitive int, so an absent value reads as 0 rather than null.
     */
    private int newsSeq;
    private String newsUrl;
    private Date updatedTime;

    public String getNewsTitle() {
        return newsTitle;
    }

    public String getNewsIcon() {
        return newsIcon;
    }

    public int getNewsSeq() {
        return newsSeq;
    }

    public String getNewsUrl() {
        return newsUrl;
    }

    public Date getUpdatedTime() {
        return updatedTime;
    }
}
