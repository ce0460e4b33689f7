package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * 显示停车卡片事件
 */
public class ShowStopCarEvent implements IEvent {
}
