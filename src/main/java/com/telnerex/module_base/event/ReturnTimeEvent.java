/*
 * Carries a time string and an int type; the type values are not interpreted here.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * 选择时间事件
 */
public class ReturnTimeEvent implements IEvent {

    public String strTime;
    public int type;

    /**
     * type comes first, which is the reverse of the field order.
     */
    public ReturnTimeEvent(int type, String strTime) {
        this.strTime = strTime;
        this.type = type;
    }

}
