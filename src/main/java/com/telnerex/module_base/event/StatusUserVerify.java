/*
 * Event carrying one integer status, set at construction and read back through getStatus.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class StatusUserVerify implements IEvent {
    private int status;

    public StatusUserVerify(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
