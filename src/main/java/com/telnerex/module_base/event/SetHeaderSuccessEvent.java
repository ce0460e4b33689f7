/*
 * Wraps a header URL string in an IEvent, set by the constructor.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class SetHeaderSuccessEvent implements IEvent {
    public String headerUrl;

    public SetHeaderSuccessEvent(String headerUrl) {
        this.headerUrl = headerUrl;
    }
}
