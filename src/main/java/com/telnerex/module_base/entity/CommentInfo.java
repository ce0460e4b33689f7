/*
 * Holds one comment as text fields: its sequence id, phone number, content, score, time and
 * picture. All are strings, with no parsing or checks.
 */
package com.telnerex.module_base.entity;

public class CommentInfo {
    private String suggestionSeq;
    private String mobilePhone;
    private String newsContent;
    /**
     * Score and time are kept as text, so sorting or averaging them needs parsing by the caller.
     * Compared as strings, "10" sorts before "9".
     */
    private String score;
    private String time;
    private String picture;

    public String getSuggestionSeq() {
        return suggestionSeq;
    }

    public void setSuggestionSeq(String suggestionSeq) {
        this.suggestionSeq = suggestionSeq;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getNewsContent() {
        return newsContent;
    }

    public void setNewsContent(String newsContent) {
        this.newsContent = newsContent;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public CommentInfo() {
    }

    /**
     * Assigns the six values in parameter order. Because all six parameters are Strings, swapping
     * two arguments compiles without any error.
     */
    public CommentInfo(String suggestionSeq, String mobilePhone, String newsContent, String score, String time, String picture) {
        this.suggestionSeq = suggestionSeq;
        this.mobilePhone = mobilePhone;
        this.newsContent = newsContent;
        this.score = score;
        this.time = time;
        this.picture = picture;
    }
}
