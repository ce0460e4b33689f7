package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * 提醒卡片需要移除
 */
public class RemindCardNeedRemoveEvent implements IEvent {
}
