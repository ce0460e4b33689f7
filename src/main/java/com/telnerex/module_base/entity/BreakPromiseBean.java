/*
 * Holds one message string, which can be set but not read.
 */
package com.telnerex.module_base.entity;

public class BreakPromiseBean {
    private String msg;

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
