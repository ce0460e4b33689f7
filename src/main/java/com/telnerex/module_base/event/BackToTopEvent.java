package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * 返回顶部事件
 */
public class BackToTopEvent implements IEvent {
}
