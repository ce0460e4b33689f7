/*
 * Serializable history entry of time and description strings; only desc is writable, through
 * setDesc.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

public class OrderHistoryInfo implements Serializable {
    private String time;
    private String desc;

    public String getTime() {
        return time;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
