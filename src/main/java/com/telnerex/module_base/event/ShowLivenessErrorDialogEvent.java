/*
 * Wraps one message string in an IEvent, set by the constructor.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class ShowLivenessErrorDialogEvent implements IEvent {
    public String msg;

    public ShowLivenessErrorDialogEvent(String msg) {
        this.msg = msg;
    }
}
