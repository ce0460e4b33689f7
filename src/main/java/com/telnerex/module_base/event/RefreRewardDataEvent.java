/*
 * No fields are declared; the type itself is the message.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * 刷新 评价后的页面
 */
public class RefreRewardDataEvent implements IEvent {
    public RefreRewardDataEvent() {

    }
}
