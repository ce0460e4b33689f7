/*
 * Carries one vehicle's identity, model, plate, charge level, range and last known position for
 * delivery display, as a plain bean with getters, setters and two constructors. Unlike several
 * sibling entities, it does not implement Serializable, so Java serialization of an instance
 * fails.
 */
package com.telnerex.module_base.entity;

/**
 * 配送车辆信息封装类
 */
public class DevliveryVehicleInfo {
    private String vin;                 //车辆VIN
    private String vehicleModelName;    //车型名称
    private int vehicleModelSeq;        //车型编号
    private String vehicleNo;           //车牌号
    /**
     * Stored as a whole-number int; the class keeps no range such as 0 to 100 and accepts any
     * value.
     */
    private int soc;                    //车辆SoC
    private int drivingRange;           //续航里程（米）
    private int planDriveMileage;         // 计划驾驶型里程
    /**
     * Coordinates are floats, and near 120 degrees adjacent float values are 2^-17 apart, about
     * 7.6e-6 degrees, so finer input is rounded to that step.
     */
    private float vehicleLongitude;        //车辆当前经度
    private float vehicleLatitude;         //车辆当前纬度
    private String vehicleLocationDesc;     //车辆当前位置描述

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getVehicleModelName() {
        return vehicleModelName;
    }

    public void setVehicleModelName(String vehicleModelName) {
        this.vehicleModelName = vehicleModelName;
    }

    public int getVehicleModelSeq() {
        return vehicleModelSeq;
    }

    public void setVehicleModelSeq(int vehicleModelSeq) {
        this.vehicleModelSeq = vehicleModelSeq;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    public void setVehicleNo(String vehicleNo) {
        this.vehicleNo = vehicleNo;
    }

    public int getSoc() {
        return soc;
    }

    public void setSoc(int soc) {
        this.soc = soc;
    }

    public int getDrivingRange() {
        return drivingRange;
    }

    public void setDrivingRange(int drivingRange) {
        this.drivingRange = drivingRange;
    }

    public int getPlanDriveMileage() {
        return planDriveMileage;
    }

    public void setPlanDriveMileage(int planDriveMileage) {
        this.planDriveMileage = planDriveMileage;
    }

    public float getVehicleLongitude() {
        return vehicleLongitude;
    }

    public void setVehicleLongitude(float vehicleLongitude) {
        this.vehicleLongitude = vehicleLongitude;
    }

    public float getVehicleLatitude() {
        return vehicleLatitude;
    }

    public void setVehicleLatitude(float vehicleLatitude) {
        this.vehicleLatitude = vehicleLatitude;
    }

    public String getVehicleLocationDesc() {
        return vehicleLocationDesc;
    }

    public void setVehicleLocationDesc(String vehicleLocationDesc) {
        this.vehicleLocationDesc = vehicleLocationDesc;
    }

    /**
     * Takes ten positional arguments in field order. soc, drivingRange and planDriveMileage are
     * adjacent ints, and longitude and latitude are adjacent floats, so a swapped pair compiles
     * and stores values in each other's fields.
     */
    public DevliveryVehicleInfo(String vin, String vehicleModelName, int vehicleModelSeq, String vehicleNo, int soc, int drivingRange, int planDriveMileage, float vehicleLongitude, float vehicleLatitude, String vehicleLocationDesc) {
        this.vin = vin;
        this.vehicleModelName = vehicleModelName;
        this.vehicleModelSeq = vehicleModelSeq;
        this.vehicleNo = vehicleNo;
        this.soc = soc;
        this.drivingRange = drivingRange;
        this.planDriveMileage = planDriveMileage;
        this.vehicleLongitude = vehicleLongitude;
        this.vehicleLatitude = vehicleLatitude;
        this.vehicleLocationDesc = vehicleLocationDesc;
    }

    /**
     * Leaves the ints and floats at 0 and the strings null, so an unset position reads the same as
     * a real reading at 0,0.
     */
    public DevliveryVehicleInfo() {
    }
}
