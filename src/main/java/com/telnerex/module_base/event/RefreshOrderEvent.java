/*
 * Carries one boolean, isMustRefresh, which the sole constructor requires, so it has no implicit
 * default.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * 刷新todolist界面
 */
public class RefreshOrderEvent implements IEvent{



    public boolean isMustRefresh;

    public RefreshOrderEvent(boolean isMustRefresh){
        this.isMustRefresh = isMustRefresh;
    }

}
