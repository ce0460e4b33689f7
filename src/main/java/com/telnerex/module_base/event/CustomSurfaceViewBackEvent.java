/*
 * Event holding an integer type with front and back strings; type and front are public fields,
 * while back is private.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class CustomSurfaceViewBackEvent implements IEvent {
    public String front;
    public int type;
    private String back;

    public CustomSurfaceViewBackEvent(int type, String front, String back) {
        this.type = type;
        this.front = front;
        this.back = back;
    }
}
