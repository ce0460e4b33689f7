/*
 * A read-only pair of a data string and an integer status; the data string is not parsed here.
 */
package com.renrirex.isv.app.domain;

public class SaicDataBean {
    private String data;
    private int status;

    public String getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }
}
