/*
 * Wraps one int position value in an IEvent.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class TabSelectedEvent implements IEvent {
    public int position;

    public TabSelectedEvent(int position) {
        this.position = position;
    }
}
