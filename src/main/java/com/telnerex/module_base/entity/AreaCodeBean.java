/*
 * A write-only record of city, code, label and update time, all strings; nothing here reads them
 * back, and the update time is kept as text without parsing.
 */
package com.telnerex.module_base.entity;

public class AreaCodeBean {
    private String city;
    private String code;
    private String label;
    private String updatedTime;

    public void setCity(String city) {
        this.city = city;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setUpdatedTime(String updatedTime) {
        this.updatedTime = updatedTime;
    }
}
