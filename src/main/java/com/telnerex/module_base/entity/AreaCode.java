/*
 * A read-only set of city, city id, code and label strings; every field has a getter and none has
 * a setter.
 */
package com.telnerex.module_base.entity;

public class AreaCode {
    private String city;
    private String cityId;
    private String code;
    private String label;

    public String getCity() {
        return city;
    }

    public String getCityId() {
        return cityId;
    }

    public String getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }
}
