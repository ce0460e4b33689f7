/*
 * Pairs an int status with an error string; both come from the single constructor without
 * validation.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * 还车点定位错误的返回接收事件
 */

public class MyReturnErrorEvent implements IEvent {

    public int status;
    public String error;

    public MyReturnErrorEvent(int status, String error) {
        this.status = status;
        this.error = error;
    }
}
