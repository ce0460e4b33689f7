package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * 预授权支付取消通知事件
 */
public class AdvancePayCancleEvent implements IEvent {
}
