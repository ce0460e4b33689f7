/*
 * Carries two ints, an operation code and a position, both required by the only constructor.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * fragment交互
 */

public class MyOrderEvent implements IEvent{

    public int operation;
    public int position;

    public MyOrderEvent(int operation, int position) {
        this.operation = operation;
        this.position=position;
    }
}
