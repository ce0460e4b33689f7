/*
 * Empty event with no fields; its class alone carries the meaning.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * 返回 主界面 的事件触发
 */

public class MainPopFragmentEvent implements IEvent {

    public MainPopFragmentEvent() {
    }
}
