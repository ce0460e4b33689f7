/*
 * Carries one int type code for a home screen custom button, set in the constructor.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class HomeCustomBtnEvent implements IEvent {
    public int type;

    public HomeCustomBtnEvent(int type) {
        this.type = type;
    }
}
