/*
 * A write-only city record of name, integer id, code, label and update time; there are no getters,
 * so values set here are never read back by this class.
 */
package com.telnerex.module_base.entity;

public class CityAreaBean {
    private String city;
    private int cityId;
    private String code;
    private String label;
    private String updatedTime;

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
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
