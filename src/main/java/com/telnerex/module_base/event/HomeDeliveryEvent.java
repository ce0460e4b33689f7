package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * 一键送取车通知事件
 */
public class HomeDeliveryEvent implements IEvent {
}
