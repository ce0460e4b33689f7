/*
 * Holds one int named isShow; because it is an int, it can take values other than 0 and 1.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * NavBarEvent 导航标题栏
 */
public class NavBarEvent implements IEvent {

    public int isShow;

    public NavBarEvent(int isShow) {
        this.isShow = isShow;
    }
}
