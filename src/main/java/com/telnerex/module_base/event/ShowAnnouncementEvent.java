package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * 显示公告事件
 */
public class ShowAnnouncementEvent implements IEvent {
}
