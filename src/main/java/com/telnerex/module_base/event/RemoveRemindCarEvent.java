package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * 移除订单卡片事件
 */
public class RemoveRemindCarEvent implements IEvent {
}
