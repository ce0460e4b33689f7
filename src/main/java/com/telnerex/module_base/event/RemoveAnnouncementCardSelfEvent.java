package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * 隐藏公告自身事件
 */
public class RemoveAnnouncementCardSelfEvent implements IEvent {
}
