/*
 * Carries a single int size, stored unchanged, including 0 or negative values.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * 更新红包数量事件，0则取消更新
 */

public class RedPacketEvent implements IEvent {

    public int size;

    public RedPacketEvent(int size) {
        this.size = size;
    }
}
