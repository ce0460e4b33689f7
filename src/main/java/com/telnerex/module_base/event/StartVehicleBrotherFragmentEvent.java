/*
 * Wraps a SupportFragment in an IEvent as a public field set only by the constructor.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * 开始车辆兄弟fragment事件
 */
public class StartVehicleBrotherFragmentEvent implements IEvent {
    public SupportFragment fragment;

    public StartVehicleBrotherFragmentEvent(SupportFragment fragment) {
        this.fragment = fragment;
    }
}
