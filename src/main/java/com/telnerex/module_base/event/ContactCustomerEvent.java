package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * 联系客服通知事件
 */
public class ContactCustomerEvent implements IEvent {
}
