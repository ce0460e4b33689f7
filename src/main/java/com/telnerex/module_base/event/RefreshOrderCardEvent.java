/*
 * Nothing is stored; the event's type is the entire content.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * ****刷新订单卡片
 */

public class RefreshOrderCardEvent implements IEvent {

    public RefreshOrderCardEvent() {
    }
}
