/*
 * Read-only holder of desc, link and title strings; with no setters, each stays null unless
 * written from outside.
 */
package com.telnerex.module_base.entity;

public class ShareData {
    private String desc;
    private String link;
    private String title;

    public String getDesc() {
        return desc;
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }
}
