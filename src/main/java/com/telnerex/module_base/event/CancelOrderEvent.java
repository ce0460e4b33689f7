package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * 取消订单事件
 */
public class CancelOrderEvent implements IEvent {
}
