/*
 * Describes one vehicle model by vehicleModelSeq, name, image string and an isCheck flag, and
 * ModelFilter holds a list of these. It is Serializable and is built either empty or with all four
 * values.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

public class ModelInfo implements Serializable {

    private int vehicleModelSeq;
    private String vehicleModelName;
    private String vehicleModelImg;
    /**
     * Kept as an int rather than a boolean, unlike ListPageDtoNew's ischeck. This class gives its
     * values no meaning, and it reads 0 until set.
     */
    private int isCheck;

    public int getVehicleModelSeq() {
        return vehicleModelSeq;
    }

    public void setVehicleModelSeq(int vehicleModelSeq) {
        this.vehicleModelSeq = vehicleModelSeq;
    }

    public String getVehicleModelName() {
        return vehicleModelName;
    }

    public void setVehicleModelName(String vehicleModelName) {
        this.vehicleModelName = vehicleModelName;
    }

    public String getVehicleModelImg() {
        return vehicleModelImg;
    }

    public void setVehicleModelImg(String vehicleModelImg) {
        this.vehicleModelImg = vehicleModelImg;
    }

    public int getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(int isCheck) {
        this.isCheck = isCheck;
    }

    /**
     * Arguments follow field declaration order; the two adjacent Strings, name and image, can be
     * swapped without any compile error.
     */
    public ModelInfo(int vehicleModelSeq, String vehicleModelName, String vehicleModelImg, int isCheck) {
        this.vehicleModelSeq = vehicleModelSeq;
        this.vehicleModelName = vehicleModelName;
        this.vehicleModelImg = vehicleModelImg;
        this.isCheck = isCheck;
    }

    public ModelInfo() {
    }
}
