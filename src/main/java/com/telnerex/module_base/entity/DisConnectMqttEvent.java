/*
 * IEvent carrying one boolean, needConnect, given by the constructor but stored in a public,
 * non-final field.
 */
package com.telnerex.module_base.entity;

import com.telnerex.mylibrary.event.IEvent;

/**
 * 断开连接
 */
public class DisConnectMqttEvent implements IEvent {
    public boolean needConnect;
    public DisConnectMqttEvent(boolean needConnect){
        this.needConnect=needConnect;
    }
}
