package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

// 首页-附近门店
public class CarDetailFFragmentEvent implements IEvent {
}
