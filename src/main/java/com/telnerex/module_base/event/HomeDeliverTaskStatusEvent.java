/*
 * Event carrying one integer task status, fixed by the constructor and read back through
 * getTaskStatus.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class HomeDeliverTaskStatusEvent implements IEvent {
    private int taskStatus;

    public HomeDeliverTaskStatusEvent(int taskStatus) {
        this.taskStatus = taskStatus;
    }

    public int getTaskStatus() {
        return taskStatus;
    }
}
