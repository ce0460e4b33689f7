package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * 刷新开始
 */
public class HomeRefreshStartEvent implements IEvent {
}
