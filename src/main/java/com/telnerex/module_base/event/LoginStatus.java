/*
 * Event carrying one integer status, set at construction and read through getStatus.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class LoginStatus implements IEvent {
    private int status;

    public LoginStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
