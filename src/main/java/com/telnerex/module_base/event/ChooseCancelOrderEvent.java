/*
 * Carries one int location for a cancel-order choice, set in the constructor.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class ChooseCancelOrderEvent implements IEvent {
    public int location;

    public ChooseCancelOrderEvent(int location) {
        this.location = location;
    }
}
