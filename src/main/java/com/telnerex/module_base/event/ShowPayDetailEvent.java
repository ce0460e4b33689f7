package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * 显示支付详情事件
 */
public class ShowPayDetailEvent implements IEvent {
}
