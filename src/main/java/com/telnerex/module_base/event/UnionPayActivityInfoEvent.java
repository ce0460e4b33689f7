/*
 * Wraps one activity description string in an IEvent.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class UnionPayActivityInfoEvent implements IEvent {
    public String activityDesc;

    public UnionPayActivityInfoEvent(String activityDesc) {
        this.activityDesc = activityDesc;
    }
}
