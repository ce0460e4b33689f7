/*
 * Empty event type with a no-argument constructor and no stored state.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * des : 新订单
 */
public class InputNewEvent implements IEvent {

    public InputNewEvent() {}
}
