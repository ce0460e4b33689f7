/*
 * Holds two dates as preformatted strings plus a display range number, with no parsing or date
 * arithmetic.
 */
package com.telnerex.module_base.entity;

public class SystemTime {
    /**
     * 小程序系统当前日期yyyy-MM-dd
     */
    private String currentDate;
    /**
     * 小程序系统当前日期后两天yyyy-MM-dd
     */
    private String currentAfterTwoDate;
    /**
     * 可显示时间范围
     */
    private int timeDisplayRange;

    public String getCurrentDate() {
        return currentDate;
    }

    public void setCurrentDate(String currentDate) {
        this.currentDate = currentDate;
    }

    /**
     * Returned as received; this class neither computes nor checks the two-day relation to
     * currentDate.
     */
    public String getCurrentAfterTwoDate() {
        return currentAfterTwoDate;
    }

    public void setCurrentAfterTwoDate(String currentAfterTwoDate) {
        this.currentAfterTwoDate = currentAfterTwoDate;
    }

    /**
     * Defaults to 0 when never set.
     */
    public int getTimeDisplayRange() {
        return timeDisplayRange;
    }

    public void setTimeDisplayRange(int timeDisplayRange) {
        this.timeDisplayRange = timeDisplayRange;
    }
}
