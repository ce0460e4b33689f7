/*
 * An empty event type with no fields and a constructor that does nothing.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class ModifyActivityFinishEvent implements IEvent {
    public ModifyActivityFinishEvent(){

    }
}
