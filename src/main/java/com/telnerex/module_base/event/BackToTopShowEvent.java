/*
 * Carries an isShow value for the back-to-top control. It is an int, not a boolean, so its values
 * are codes.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * 返回顶部事件
 */
public class BackToTopShowEvent implements IEvent {
    public int isShow;
    public BackToTopShowEvent(int isShow) {
        this.isShow = isShow;
    }
}
