/*
 * A read-only area name with its integer id, with no setters.
 */
package com.telnerex.module_base.entity;

public class AreaInfo {
    private String area;
    private int areaId;

    public String getArea() {
        return area;
    }

    public int getAreaId() {
        return areaId;
    }
}
