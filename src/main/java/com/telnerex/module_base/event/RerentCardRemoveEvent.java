package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * 移除续租卡片
 */
public class RerentCardRemoveEvent implements IEvent {
}
