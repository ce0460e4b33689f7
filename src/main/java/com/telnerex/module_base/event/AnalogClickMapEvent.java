/*
 * Carries one int type with a simulated map click. The shown code gives its values no meaning.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * 模拟地图点击通知事件
 */
public class AnalogClickMapEvent implements IEvent {
    public int type; // 类型

    public AnalogClickMapEvent(int type) {
        this.type = type;
    }
}
