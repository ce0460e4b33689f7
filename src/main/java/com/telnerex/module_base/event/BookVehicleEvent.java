package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * 立即预定 车辆事件
 */
public class BookVehicleEvent implements IEvent {
}
