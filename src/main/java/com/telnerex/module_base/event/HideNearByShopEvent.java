/*
 * Carries an int hide code. Only -1 and 1 are described, so other values, 0 included, have no
 * meaning given here.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class HideNearByShopEvent implements IEvent {
    public int hide; // -1 啥都不干 , 1 隐藏

    public HideNearByShopEvent(int hide) {
        this.hide = hide;
    }
}
