package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * 还车加载事件
 */
public class ReturnCarLoadingEvent implements IEvent {
}
