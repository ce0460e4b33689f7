/*
 * An IEvent with a single public int, orderStatus, which may be set through the constructor.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * 清除规划路线
 */
public class RemoveRoutePlan implements IEvent {

    public int orderStatus;

    /**
     * This constructor leaves orderStatus at the int default of 0.
     */
    public RemoveRoutePlan() {
    }

    public RemoveRoutePlan(int orderStatus) {
        this.orderStatus = orderStatus;
    }
}
