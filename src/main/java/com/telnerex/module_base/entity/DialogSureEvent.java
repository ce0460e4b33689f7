/*
 * IEvent carrying one int operation code, set by the constructor and kept in a public field.
 */
package com.telnerex.module_base.entity;

import com.telnerex.mylibrary.event.IEvent;

public class DialogSureEvent implements IEvent {
    public int operationType;
    public DialogSureEvent(int type){
        operationType=type;
    }
}
