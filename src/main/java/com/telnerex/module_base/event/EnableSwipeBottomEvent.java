/*
 * Carries one boolean that turns pull-to-refresh and list-scroll hiding on or off together.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * homeFragment 是否允许下拉刷新和list滑动隐藏事件
 */
public class EnableSwipeBottomEvent implements IEvent {
    public boolean enable;

    public EnableSwipeBottomEvent(boolean enable) {
        this.enable = enable;
    }
}
