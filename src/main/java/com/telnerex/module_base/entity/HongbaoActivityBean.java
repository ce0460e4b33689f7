/*
 * Holds one activity record as plain mutable state: a shop number, an activity id and type, begin
 * and end dates and times kept as separate strings, and a leftIconNumber kept as a string. It can
 * be built empty and filled through the setters, or filled in one step through the full
 * constructor. Nothing is validated or derived, so each getter returns exactly what was last
 * stored.
 */
package com.telnerex.module_base.entity;

public class HongbaoActivityBean {

    private int shopSeq;
    private int activityId;
    /**
     * Dates and times are stored as strings exactly as supplied, with no parsing or range check
     * here, so any comparison of begin against end is left to callers.
     */
    private String activityBeginDate;
    private String activityEndDate;
    private String activityBeginTime;
    private String activityEndTime;
    private int activityType;
    /**
     * Kept as a String rather than an int, so non-numeric text or null passes through unchanged.
     */
    private String leftIconNumber;

    public int getShopSeq() {
        return shopSeq;
    }

    public void setShopSeq(int shopSeq) {
        this.shopSeq = shopSeq;
    }

    public int getActivityId() {
        return activityId;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public String getActivityBeginDate() {
        return activityBeginDate;
    }

    public void setActivityBeginDate(String activityBeginDate) {
        this.activityBeginDate = activityBeginDate;
    }

    public String getActivityEndDate() {
        return activityEndDate;
    }

    public void setActivityEndDate(String activityEndDate) {
        this.activityEndDate = activityEndDate;
    }

    public String getActivityBeginTime() {
        return activityBeginTime;
    }

    public void setActivityBeginTime(String activityBeginTime) {
        this.activityBeginTime = activityBeginTime;
    }

    public String getActivityEndTime() {
        return activityEndTime;
    }

    public void setActivityEndTime(String activityEndTime) {
        this.activityEndTime = activityEndTime;
    }

    public int getActivityType() {
        return activityType;
    }

    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }

    public String getLeftIconNumber() {
        return leftIconNumber;
    }

    public void setLeftIconNumber(String leftIconNumber) {
        this.leftIconNumber = leftIconNumber;
    }

    /**
     * Arguments follow field declaration order; the two adjacent String pairs (dates, then times)
     * can be swapped by a caller without any compile error.
     */
    public HongbaoActivityBean(int shopSeq, int activityId, String activityBeginDate, String activityEndDate, String activityBeginTime, String activityEndTime, int activityType, String leftIconNumber) {
        this.shopSeq = shopSeq;
        this.activityId = activityId;
        this.activityBeginDate = activityBeginDate;
        this.activityEndDate = activityEndDate;
        this.activityBeginTime = activityBeginTime;
        this.activityEndTime = activityEndTime;
        this.activityType = activityType;
        this.leftIconNumber = leftIconNumber;
    }

    /**
     * Leaves every int at 0 and every String at null until the setters run.
     */
    public HongbaoActivityBean() {
    }
}
