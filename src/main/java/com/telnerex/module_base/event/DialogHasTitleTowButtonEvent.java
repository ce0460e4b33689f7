/*
 * Carries one int operation code from a titled two-button dialog.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class DialogHasTitleTowButtonEvent implements IEvent {
    public int operation;

    public DialogHasTitleTowButtonEvent(int operation) {
        this.operation = operation;
    }
}
