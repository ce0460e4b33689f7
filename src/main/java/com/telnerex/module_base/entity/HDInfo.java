/*
 * Serializable bean with the appeal status, companion flag, price text and pickup-return task
 * stage shown for a daily charge.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

/**
 * 日常算钱 HD展示信息
 */
public class HDInfo implements Serializable {
    /**
     * Constructor parameters follow this field order, which differs from the order of the getters
     * below.
     */
    private int appealStatus;                    // 申诉状态 1没申诉 2撤销 0申诉中 3成功 4失败
    private int isDrivingCompanion;              // 是否有车辆跟随  1有 0没有
    private String priceDesc;                    // 价格描述
    private int taskStatus;                      // 取还流程状态  -1：取车前 1：取车中 2:用车中 3：还车中 4：还车后

    public int getIsDrivingCompanion() {
        return isDrivingCompanion;
    }

    public void setIsDrivingCompanion(int isDrivingCompanion) {
        this.isDrivingCompanion = isDrivingCompanion;
    }

    public String getPriceDesc() {
        return priceDesc;
    }

    public void setPriceDesc(String priceDesc) {
        this.priceDesc = priceDesc;
    }

    public int getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }

    public int getAppealStatus() {
        return appealStatus;
    }

    public void setAppealStatus(int appealStatus) {
        this.appealStatus = appealStatus;
    }

    public HDInfo(int appealStatus, int isDrivingCompanion, String priceDesc, int taskStatus) {
        this.appealStatus = appealStatus;
        this.isDrivingCompanion = isDrivingCompanion;
        this.priceDesc = priceDesc;
        this.taskStatus = taskStatus;
    }

    /**
     * Leaves every int at 0. appealStatus's listed codes give 0 its own meaning, so an unset
     * object reads as that state rather than as blank.
     */
    public HDInfo() {
    }
}
