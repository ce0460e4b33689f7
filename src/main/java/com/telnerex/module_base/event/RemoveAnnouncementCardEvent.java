package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * 隐藏公告事件
 */
public class RemoveAnnouncementCardEvent implements IEvent {
}
