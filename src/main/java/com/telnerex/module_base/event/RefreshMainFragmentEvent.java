/*
 * No state; the class identity is all it transmits.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * 主界面刷新
 */
public class RefreshMainFragmentEvent implements IEvent{


    public RefreshMainFragmentEvent(){

    }
}
