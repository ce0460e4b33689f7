/*
 * Event carrying one integer position, fixed at construction and exposed only through getPosition.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class ChooseCouponEvent implements IEvent {
    private int position;

    public ChooseCouponEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
