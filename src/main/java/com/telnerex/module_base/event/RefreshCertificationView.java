/*
 * Event carrying one integer status, fixed in the constructor and exposed through getStatus.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class RefreshCertificationView implements IEvent {
    private int status;

    public RefreshCertificationView(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
