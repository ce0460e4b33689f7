/*
 * Carries a single reminder text string, set by the constructor and read as a public field.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class BackCarRemindEvent implements IEvent {
    public String remindText;

    public BackCarRemindEvent(String remindText) {
        this.remindText = remindText;
    }
}
