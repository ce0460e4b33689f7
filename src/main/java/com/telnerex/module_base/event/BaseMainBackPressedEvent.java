package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

// BaseMainActivity 返回键被按下
public class BaseMainBackPressedEvent implements IEvent {
}
