/*
 * A read-only message and integer status, the same shape as BaseBean but not derived from it.
 */
package com.renrirex.isv.app.domain;

public class SMSVerifyBeanResult {
    private String message;
    private int status;

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }
}
