/*
 * Event holding one integer statusNum, created through the default constructor and read by
 * getStatusNum.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class setStatusBarViewEvent implements IEvent {
    private int statusNum;

    public int getStatusNum() {
        return statusNum;
    }
}
