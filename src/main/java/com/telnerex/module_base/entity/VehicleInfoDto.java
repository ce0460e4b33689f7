/*
 * Bundles a vehicle's live state: model seq, plate, VIN, range, charge, charging flag, price text
 * and usage flags. Three constructors set different subsets and setters fill the rest; any field a
 * constructor does not take keeps 0 or null. It implements Serializable with no declared
 * serialVersionUID, so changing the field set changes the computed one.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

public class VehicleInfoDto implements Serializable {
    private int vehicleModelSeq; //车型ID
    private String vehicleNo; //车牌号
    private String vin;//VIN
    private int drivingRange;//剩余续航里程(公里)
    private float soc;//实时电量
    private int isCharging;//是否充电中 0：不在充电中 1充电中
    /**
     * The price is kept as text, so any arithmetic needs parsing first, and the setter does not
     * check that it holds a number.
     */
    private String priceNum;//数值
    private String priceStr;//单位
    /**
     * vehicleType is set only by its setter; after either field-taking constructor it stays 0,
     * which is neither value listed in its comment.
     */
    private int vehicleType; //车辆类型 1：苏打 2:MINI
    private int isNeedTakePhoto;//1-是 0-否
    private int reduceTime;//归还车辆后 减少使用时间（0或者1） 1代表减少
    private String useVehRemark;//用车需知

    public String getUseVehRemark() {
        return useVehRemark;
    }

    public void setUseVehRemark(String useVehRemark) {
        this.useVehRemark = useVehRemark;
    }

    public int getReduceTime() {
        return reduceTime;
    }

    public void setReduceTime(int reduceTime) {
        this.reduceTime = reduceTime;
    }

    public int getIsNeedTakePhoto() {
        return isNeedTakePhoto;
    }

    public void setIsNeedTakePhoto(int isNeedTakePhoto) {
        this.isNeedTakePhoto = isNeedTakePhoto;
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

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public int getDrivingRange() {
        return drivingRange;
    }

    public void setDrivingRange(int drivingRange) {
        this.drivingRange = drivingRange;
    }

    public float getSoc() {
        return soc;
    }

    public void setSoc(float soc) {
        this.soc = soc;
    }

    public int getIsCharging() {
        return isCharging;
    }

    public void setIsCharging(int isCharging) {
        this.isCharging = isCharging;
    }

    public String getPriceNum() {
        return priceNum;
    }

    public void setPriceNum(String priceNum) {
        this.priceNum = priceNum;
    }

    public String getPriceStr() {
        return priceStr;
    }

    public void setPriceStr(String priceStr) {
        this.priceStr = priceStr;
    }

    public int getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(int vehicleType) {
        this.vehicleType = vehicleType;
    }

    /**
     * Leaves isNeedTakePhoto, vehicleType, reduceTime and useVehRemark at their defaults; for
     * example isNeedTakePhoto stays 0, which its field comment reads as no.
     */
    public VehicleInfoDto(int vehicleModelSeq, String vehicleNo, String vin, int drivingRange, float soc, int isCharging, String priceNum, String priceStr) {
        this.vehicleModelSeq = vehicleModelSeq;
        this.vehicleNo = vehicleNo;
        this.vin = vin;
        this.drivingRange = drivingRange;
        this.soc = soc;
        this.isCharging = isCharging;
        this.priceNum = priceNum;
        this.priceStr = priceStr;
    }

    /**
     * Repeats the eight assignments instead of calling the other constructor, so a field added to
     * one must be added to both by hand.
     */
    public VehicleInfoDto(int vehicleModelSeq, String vehicleNo, String vin, int drivingRange, float soc, int isCharging, String priceNum, String priceStr, int isNeedTakePhoto) {
        this.vehicleModelSeq = vehicleModelSeq;
        this.vehicleNo = vehicleNo;
        this.vin = vin;
        this.drivingRange = drivingRange;
        this.soc = soc;
        this.isCharging = isCharging;
        this.priceNum = priceNum;
        this.priceStr = priceStr;
        this.isNeedTakePhoto = isNeedTakePhoto;
    }
    /**
     * Declaring other constructors removes Java's implicit no-argument one, so this empty
     * constructor is what lets code create an instance with every field at its default.
     */
    public VehicleInfoDto() {
    }

}
