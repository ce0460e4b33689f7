/*
 * A read-only status code and message; with no setters, they stay 0 and null unless filled by
 * means outside these methods.
 */
package com.renrirex.isv.app.domain;

public class BaseBean {
    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
