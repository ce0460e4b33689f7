/*
 * Carries an int number and a boolean showLockNumber.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class StopGroundEvent implements IEvent {

    public int number;
    /**
     * The false initializer is always overwritten, because the only constructor assigns it.
     */
    public boolean showLockNumber = false;

    public StopGroundEvent(int number, boolean showLockNumber) {
        this.number = number;
        this.showLockNumber = showLockNumber;
    }
}
