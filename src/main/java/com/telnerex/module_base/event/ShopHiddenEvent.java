package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * 隐藏节点信息窗口事件
 */
public class ShopHiddenEvent implements IEvent {
}
