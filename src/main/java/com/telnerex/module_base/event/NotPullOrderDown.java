/*
 * No fields or arguments; only the class identity matters to receivers.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * 不要再下拉刷新了
 */

public class NotPullOrderDown implements IEvent {

    public NotPullOrderDown() {
    }
}
