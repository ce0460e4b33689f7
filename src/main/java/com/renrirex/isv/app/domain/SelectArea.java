/*
 * Holds province, city and area as strings. SelectAreaPopWindow sets the province and city.
 */
package com.renrirex.isv.app.domain;

public class SelectArea {
    private String city;
    private String provance;
    /**
     * Area has a getter but no setter, so it stays null unless set by means outside this class.
     */
    private String area;

    public String getCity() {
        return city;
    }

    public String getProvance() {
        return provance;
    }

    public String getArea() {
        return area;
    }

    public void setProvance(String provance) {
        this.provance = provance;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
