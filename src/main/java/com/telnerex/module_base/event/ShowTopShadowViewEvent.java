/*
 * isShow is an int, not a boolean; its values are not interpreted here.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * 显示前台BottomSheet的View
 */
public class ShowTopShadowViewEvent implements IEvent {
    public int isShow;

    public ShowTopShadowViewEvent(int isShow) {
        this.isShow = isShow;
    }
}
