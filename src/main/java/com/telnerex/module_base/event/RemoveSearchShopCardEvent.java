package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * 移除网点卡片
 */
public class RemoveSearchShopCardEvent implements IEvent {
}
