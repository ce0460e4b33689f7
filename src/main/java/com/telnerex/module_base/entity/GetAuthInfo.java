/*
 * Read-only status code plus a data string, which is returned as raw unparsed text.
 */
package com.telnerex.module_base.entity;

public class GetAuthInfo {
    private String data;
    private int status;

    public String getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }
}
