/*
 * Marks a finished refresh. refreshType tells which refresh ended, and codes other than 0 and 1
 * are undefined.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * 刷新完成
 */
public class HomeRefreshFinishedEvent implements IEvent {
    public int refreshType; // 刷新类型，0 进入app 刷新，1 首页刷新

    public HomeRefreshFinishedEvent(int refreshType) {
        this.refreshType = refreshType;
    }
}
