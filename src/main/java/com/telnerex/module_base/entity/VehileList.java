/*
 * Read-only page of vehicles: dataList holds the VehileListBean entries, and the other fields
 * carry a list size, parking and stacking counts, pick and return amounts, a title and activity
 * text and link. No setters or constructor exist, so a new instance returns null or 0 throughout.
 */
package com.telnerex.module_base.entity;

import java.util.ArrayList;

public class VehileList {
    /**
     * getDataList returns this ArrayList itself, so a caller that modifies it changes this object;
     * it may be null.
     */
    private ArrayList<VehileListBean> dataList;
    private String activityText;
    private String activityUrl;
    private int allowStackCnt;
    private int canParkNum;
    /**
     * listSize is stored on its own, not derived from dataList.size(), so the two can differ and
     * code iterating the list should use the list's own size.
     */
    private int listSize;
    private String newActivityText;
    private int parkCnt;
    private float pickVehAmount;
    private float returnVehAmount;
    private int stackCnt;
    private String title;

    public ArrayList<VehileListBean> getDataList() {
        return dataList;
    }

    public String getActivityText() {
        return activityText;
    }

    public String getActivityUrl() {
        return activityUrl;
    }

    public int getAllowStackCnt() {
        return allowStackCnt;
    }

    public int getCanParkNum() {
        return canParkNum;
    }

    public int getListSize() {
        return listSize;
    }

    public String getNewActivityText() {
        return newActivityText;
    }

    public int getParkCnt() {
        return parkCnt;
    }

    public float getPickVehAmount() {
        return pickVehAmount;
    }

    public float getReturnVehAmount() {
        return returnVehAmount;
    }

    public int getStackCnt() {
        return stackCnt;
    }

    public String getTitle() {
        return title;
    }
}
