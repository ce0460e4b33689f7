/*
 * Holds one vehicle's listing data as a mutable, serializable bean: identity (shop, VIN, plate,
 * model), state (status, mileage, range, soc, position), pricing and activity text. Each getter
 * returns its field and each setter overwrites it with no check, conversion or side effect, so the
 * object enforces no relation between fields and no order of calls; unset fields read as 0, 0.0f
 * or null. It implements Serializable without declaring a serialVersionUID, so the JVM derives one
 * from the class shape, and adding, removing or retyping a field makes earlier serialized copies
 * fail to deserialize.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

public class Vehicle implements Serializable {
    /**
     * Plain int with default 0, so nothing here tells a real 0 apart from a value that was never
     * set.
     */
    private int vehicleModelZhiMaIntegral;//智马积分
    private int vehicleBrandType;//车辆品牌类型
    private String vehicleModelImg;//车型图片URL
    private int shopSeq;
    private String vin;
    private String vehicleNo;
    private int vehicleModelSeq;
    private String vehicleModelName;
    private int drivingRange;
    /**
     * status is a bare int code; the class defines no constants for it and no range check.
     */
    private int status;
    private int mileage;
    private int bodyColor;
    /**
     * Latitude and longitude are held as int, so a decimal coordinate cast into them loses its
     * fraction (31.23 becomes 31); the class applies no scaling of its own.
     */
    private int latitude;
    private int longitude;
    private int activityType;
    private String activityRewardInfoDesc;
    /**
     * Prices are float, which cannot hold most decimal fractions exactly: 0.1f is stored as about
     * 0.100000001, so sums of prices can drift and should be rounded before display or comparison.
     */
    private float timeUnitPrice;
    private float mileageUnitPrice;
    private int minimumTimeUnit;
    private String startPriceDesc;
    private String vehicleDesc;
    private int grade;
    /**
     * startPrice and startPriceDesc are set separately, and nothing keeps the text in step with
     * the number.
     */
    private float startPrice;
    /**
     * maxMileage and drivingRange are independent ints; no check keeps the range at or below the
     * maximum or above zero.
     */
    private int maxMileage;
    private String activityUrl;
    private String batteryDecayReminder;
    /**
     * soc is a float with no range check, so the setter stores negative or oversized values as
     * given.
     */
    private float soc;


    public int getVehicleModelZhiMaIntegral() {
        return vehicleModelZhiMaIntegral;
    }
    public void setVehicleModelZhiMaIntegral(int vehicleModelZhiMaIntegral) {
        this.vehicleModelZhiMaIntegral = vehicleModelZhiMaIntegral;
    }
    public int getVehicleBrandType() {
        return vehicleBrandType;
    }
    public void setVehicleBrandType(int vehicleBrandType) {
        this.vehicleBrandType = vehicleBrandType;
    }
    /**
     * Returns the stored reference as is, so null means the URL was never set or was set to null.
     */
    public String getVehicleModelImg() {
        return vehicleModelImg;
    }
    public void setVehicleModelImg(String vehicleModelImg) {
        this.vehicleModelImg = vehicleModelImg;
    }
    public int getShopSeq() {
        return shopSeq;
    }

    public void setShopSeq(int shopSeq) {
        this.shopSeq = shopSeq;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    public void setVehicleNo(String vehicleNo) {
        this.vehicleNo = vehicleNo;
    }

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

    public int getDrivingRange() {
        return drivingRange;
    }

    public void setDrivingRange(int drivingRange) {
        this.drivingRange = drivingRange;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getMileage() {
        return mileage;
    }

    public void setMileage(int mileage) {
        this.mileage = mileage;
    }

    public int getBodyColor() {
        return bodyColor;
    }

    public void setBodyColor(int bodyColor) {
        this.bodyColor = bodyColor;
    }

    public int getLatitude() {
        return latitude;
    }

    public void setLatitude(int latitude) {
        this.latitude = latitude;
    }

    public int getLongitude() {
        return longitude;
    }

    public void setLongitude(int longitude) {
        this.longitude = longitude;
    }

    public int getActivityType() {
        return activityType;
    }

    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }

    public String getActivityRewardInfoDesc() {
        return activityRewardInfoDesc;
    }

    public void setActivityRewardInfoDesc(String activityRewardInfoDesc) {
        this.activityRewardInfoDesc = activityRewardInfoDesc;
    }

    public float getTimeUnitPrice() {
        return timeUnitPrice;
    }

    public void setTimeUnitPrice(float timeUnitPrice) {
        this.timeUnitPrice = timeUnitPrice;
    }

    public float getMileageUnitPrice() {
        return mileageUnitPrice;
    }

    public void setMileageUnitPrice(float mileageUnitPrice) {
        this.mileageUnitPrice = mileageUnitPrice;
    }

    public int getMinimumTimeUnit() {
        return minimumTimeUnit;
    }

    public void setMinimumTimeUnit(int minimumTimeUnit) {
        this.minimumTimeUnit = minimumTimeUnit;
    }

    public String getStartPriceDesc() {
        return startPriceDesc;
    }

    public void setStartPriceDesc(String startPriceDesc) {
        this.startPriceDesc = startPriceDesc;
    }

    public String getVehicleDesc() {
        return vehicleDesc;
    }

    public void setVehicleDesc(String vehicleDesc) {
        this.vehicleDesc = vehicleDesc;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public float getStartPrice() {
        return startPrice;
    }

    public void setStartPrice(float startPrice) {
        this.startPrice = startPrice;
    }

    public int getMaxMileage() {
        return maxMileage;
    }

    public void setMaxMileage(int maxMileage) {
        this.maxMileage = maxMileage;
    }

    public String getActivityUrl() {
        return activityUrl;
    }

    public void setActivityUrl(String activityUrl) {
        this.activityUrl = activityUrl;
    }

    public String getBatteryDecayReminder() {
        return batteryDecayReminder;
    }

    public void setBatteryDecayReminder(String batteryDecayReminder) {
        this.batteryDecayReminder = batteryDecayReminder;
    }

    public float getSoc() {
        return soc;
    }

    public void setSoc(float soc) {
        this.soc = soc;
    }
}
