/*
 * Pairs an int type with a string tag for order card control, both set in the constructor.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class ControlOrderCardEvent implements IEvent {
    public int type;
    public String tag;

    public ControlOrderCardEvent(int type, String tag) {
        this.type = type;
        this.tag = tag;
    }
}
