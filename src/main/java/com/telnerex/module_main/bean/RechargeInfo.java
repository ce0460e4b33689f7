/*
 * Holds one record: a creation time as text, an integer handle type and a float amount.
 */
package com.telnerex.module_main.bean;

public class RechargeInfo {

    private String createdTime;
    private int handleType;
    /**
     * A float holds about seven significant digits, so a value like 0.1 is stored only
     * approximately, and sums of many amounts can drift.
     */
    private float handleAmt;

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public int getHandleType() {
        return handleType;
    }

    public void setHandleType(int handleType) {
        this.handleType = handleType;
    }

    public float getHandleAmt() {
        return handleAmt;
    }

    public void setHandleAmt(float handleAmt) {
        this.handleAmt = handleAmt;
    }
}
