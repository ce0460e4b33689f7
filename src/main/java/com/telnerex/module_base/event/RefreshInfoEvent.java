/*
 * Holds no data; listeners respond to its type alone.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * 表格提现   刷新
 */
public class RefreshInfoEvent implements IEvent{
    public RefreshInfoEvent(){

    }
}
