/*
 * Holds a title and content plus either a timeReduce string or an int activityType, depending on
 * which constructor built it; there are no setters.
 */
package com.telnerex.module_base.entity;

public class TitleDetail {
    private int activityType;
    private String content;
    private String timeReduce;
    private String title;

    /**
     * This form leaves activityType at 0.
     */
    public TitleDetail(String title, String content, String timeReduce) {
        this.title = title;
        this.content = content;
        this.timeReduce = timeReduce;
    }

    /**
     * This form leaves timeReduce null, so getTimeReduce returns null and callers must know which
     * form they hold.
     */
    public TitleDetail(String title, String content, int activityType) {
        this.title = title;
        this.content = content;
        this.activityType = activityType;
    }

    public int getActivityType() {
        return activityType;
    }

    public String getContent() {
        return content;
    }

    public String getTimeReduce() {
        return timeReduce;
    }

    public String getTitle() {
        return title;
    }
}
