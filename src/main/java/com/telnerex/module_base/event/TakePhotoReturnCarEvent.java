/*
 * Wraps one order sequence string in an IEvent.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class TakePhotoReturnCarEvent implements IEvent {

    public String orderSeq;

    public TakePhotoReturnCarEvent(String orderSeq) {
        this.orderSeq = orderSeq;
    }
}
