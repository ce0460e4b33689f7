package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * 移除续租码事件
 */
public class RemoveRerentCodeEvent implements IEvent {
}
