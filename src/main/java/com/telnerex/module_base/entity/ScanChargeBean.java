/*
 * Read-only holder of a url, a title and an int judgeMode; without setters, a new instance yields
 * null, null and 0.
 */
package com.telnerex.module_base.entity;

public class ScanChargeBean {
    private String url;
    private String title;
    private int judgeMode;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public int getJudgeMode() {
        return judgeMode;
    }
}
