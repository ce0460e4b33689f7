/*
 * Wraps one int tab value in an IEvent.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class TabSelectEvent implements IEvent {
    public int tab;

    public TabSelectEvent(int tab) {
        this.tab = tab;
    }
}
