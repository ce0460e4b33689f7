/*
 * Declares a flag string that the empty constructor leaves null.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class OldUserEvent implements IEvent {

    public String flag;

    public OldUserEvent() {

    }
}
