/*
 * Carries an int page type and an int operation type, which are not interpreted here.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class TakePhotoEvent implements IEvent {

    public int pageType;
    public int operationType;

    public TakePhotoEvent(int pageType, int operationType) {
        this.pageType = pageType;
        this.operationType = operationType;
    }
}
