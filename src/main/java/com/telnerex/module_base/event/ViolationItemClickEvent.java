/*
 * Event carrying the Violation a subscriber should act on, stored by reference as passed.
 */
package com.telnerex.module_base.event;

import com.telnerex.module_base.entity.Violation;
import com.telnerex.mylibrary.event.IEvent;

public class ViolationItemClickEvent implements IEvent {
    public Violation violation;

    public ViolationItemClickEvent(Violation violation) {
        this.violation = violation;
    }
}
