/*
 * Event carrying one integer status, stored by the constructor.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class OrderPayEvent implements IEvent {
    private int status;

    public OrderPayEvent(int status) {
        this.status = status;
    }
}
