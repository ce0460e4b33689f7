/*
 * A car list entry whose check state is a String rather than a boolean and is the only field that
 * can be set; the image URL, product name and model are read-only.
 */
package com.telnerex.module_base.entity;

public class CarlistBean {
    private String ischeck;
    private String imgUrl;
    private String proName;
    private String vehicleModelSql;

    public String getIscheck() {
        return ischeck;
    }

    public void setIscheck(String ischeck) {
        this.ischeck = ischeck;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getProName() {
        return proName;
    }

    public String getVehicleModelSql() {
        return vehicleModelSql;
    }
}
