/*
 * Event carrying one integer status, set only by the constructor.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class EchargeEvent implements IEvent {
    private int status;

    public EchargeEvent(int status) {
        this.status = status;
    }
}
