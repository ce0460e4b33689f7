/*
 * The read-only message text and integer status of a response.
 */
package com.telnerex.module_base.entity;

public class BaseResponse {
    private String message;
    private int status;

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }
}
