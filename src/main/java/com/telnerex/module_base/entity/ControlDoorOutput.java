/*
 * Read-only status, message and operation-time holder; no code here assigns them, so absent values
 * stay 0 or null.
 */
package com.telnerex.module_base.entity;

public class ControlDoorOutput {
    private String message;
    private String operateTime;
    private int status;

    public String getMessage() {
        return message;
    }

    public String getOperateTime() {
        return operateTime;
    }

    public int getStatus() {
        return status;
    }
}
