/*
 * Event holding a title and a description; the constructor takes the title first, and each value
 * has its own getter.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class BaiduPushEvent implements IEvent {
    private String description;
    private String title;

    public BaiduPushEvent(String title, String description) {
        this.title = title;
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }
}
