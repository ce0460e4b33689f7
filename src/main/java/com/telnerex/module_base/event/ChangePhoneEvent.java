package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * 更改手机号通知事件
 */
public class ChangePhoneEvent implements IEvent {
}
