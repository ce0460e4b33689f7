/*
 * Carries a flag string with a vehicle pickup notification; the shown code defines no values for
 * it.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * 取车事件
 */
public class GetCarEvent implements IEvent {
    public String flag;

    public GetCarEvent(String flag) {
        this.flag = flag;
    }
}
