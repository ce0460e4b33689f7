/*
 * Has an empty constructor and no fields to read.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * des : 现在就还车
 */
public class ReachNowReturnCarEvent implements IEvent {

    public ReachNowReturnCarEvent() {
    }
}
