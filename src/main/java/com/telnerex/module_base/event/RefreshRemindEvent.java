/*
 * Empty class with no fields; only its type reaches receivers.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * des : 刷新提醒数据
 */
public class RefreshRemindEvent implements IEvent {
    public RefreshRemindEvent() {
    }
}
