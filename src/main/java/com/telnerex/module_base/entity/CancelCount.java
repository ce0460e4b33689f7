/*
 * A read-only pair of a maximum count and an actual count, plus message text and an integer
 * status.
 */
package com.telnerex.module_base.entity;

public class CancelCount {
    private int maxCount;
    private String message;
    private int realCount;
    private int status;

    public int getMaxCount() {
        return maxCount;
    }

    public String getMessage() {
        return message;
    }

    public int getRealCount() {
        return realCount;
    }

    public int getStatus() {
        return status;
    }
}
