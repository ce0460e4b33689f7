/*
 * Mutable holder for one city name, set and read through its accessors.
 */
package com.telnerex.module_base.entity;

public class CityModel {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
