package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * 开始定位事件
 */
public class StartLocationEvent implements IEvent {
}
