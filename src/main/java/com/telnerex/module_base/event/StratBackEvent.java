/*
 * Wraps one int, start, in an IEvent.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class StratBackEvent implements IEvent {
    public int start;

    public StratBackEvent(int start) {
        this.start = start;
    }
}
