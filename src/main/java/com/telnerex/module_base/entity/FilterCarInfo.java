/*
 * Represents one vehicle model entry in a filter list: sequence number, name, image and an int
 * selection flag, with getters, setters and two constructors.
 */
package com.telnerex.module_base.entity;

/**
 * 筛选车辆信息
 */
public class FilterCarInfo {

    private int vehicleModelSeq;
    private String vehicleModelName;
    private String vehicleModelImg;
    /**
     * Selection is an int, not a boolean; the setter accepts any value, and the no-argument
     * constructor leaves it at 0.
     */
    private int isCheck;    // 是否选中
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
     * Arguments follow field order; the name and image strings are adjacent, so swapping them
     * still compiles and shows the wrong text.
     */
    public FilterCarInfo(int vehicleModelSeq, String vehicleModelName, String vehicleModelImg, int isCheck) {
        this.vehicleModelSeq = vehicleModelSeq;
        this.vehicleModelName = vehicleModelName;
        this.vehicleModelImg = vehicleModelImg;
        this.isCheck = isCheck;
    }

    public FilterCarInfo() {
    }
}
