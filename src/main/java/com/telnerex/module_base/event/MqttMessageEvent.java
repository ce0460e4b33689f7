/*
 * Wraps one MqttMessageInfo object, assigned by reference in the constructor with no checks.
 */
package com.telnerex.module_base.event;

import com.telnerex.module_base.entity.MqttMessageInfo;
import com.telnerex.mylibrary.event.IEvent;

/**
 * Mqtt推送消息接收事件
 */

public class MqttMessageEvent implements IEvent {

    public MqttMessageInfo info;

    public MqttMessageEvent(MqttMessageInfo info) {
        this.info=info;

    }
}
