/*
 * Wraps one Announcement object, passed to the constructor and kept by reference without checks.
 */
package com.telnerex.module_base.event;

import com.telnerex.module_base.entity.Announcement;
import com.telnerex.mylibrary.event.IEvent;

/**
 * 刷新 公告数据 事件
 */
public class RefreshAnnouncementDataEvent implements IEvent {

    public Announcement announcement;

    public RefreshAnnouncementDataEvent(Announcement announcement) {
        this.announcement = announcement;
    }
}
