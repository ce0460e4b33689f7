/*
 * Event carrying one int position, stored as given in a public field.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class ViewPageEvent implements IEvent {
    public int position;

    public ViewPageEvent(int position) {
        this.position = position;
    }
}
