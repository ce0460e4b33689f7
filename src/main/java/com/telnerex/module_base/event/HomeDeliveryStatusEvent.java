/*
 * Event carrying one integer type, stored by the constructor.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class HomeDeliveryStatusEvent implements IEvent {
    private int type;

    public HomeDeliveryStatusEvent(int type) {
        this.type = type;
    }
}
