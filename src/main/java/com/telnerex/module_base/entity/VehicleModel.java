/*
 * Describes a vehicle model: name, seq, seats, price with its unit and description, max mileage,
 * type, grade, image, brand, deposit type and a rule URL. Getters and setters pass fields straight
 * through with no checks. Unlike most of the sibling beans it does not implement Serializable, so
 * writing it with ObjectOutputStream throws NotSerializableException.
 */
package com.telnerex.module_base.entity;

public class VehicleModel {
    private int vehicleModelZhiMaIntegral;//智马积分
    private int approvedSeats;
    /**
     * price, priceUnit and priceDesc are set separately; nothing keeps the text or the unit in
     * step with the float.
     */
    private float price;
    private String vehicleModelName;//车型名称
    private int vehicleModelSeq;//车型id
    private int maxMileage;
    private String priceUnit;//车费单位
    private String priceDesc;//车费描述
    private int vehicleType;//车辆类型 1：苏打 2：MINI
    /**
     * The setter accepts any string, so the stated format is not enforced; when it holds,
     * equal-length digit strings sort in time order with String.compareTo.
     */
    private String updateTime;//更新时间，格式为 yyyyMMddHHmmss
    /**
     * grade is not range-checked, so values outside the three listed in its comment are stored as
     * given.
     */
    private int grade;//车辆档次0经济型 1标准型 2舒适型
    private String vehicleModelImg;//车型图片URL
    private int vehicleBrandType;//车辆品牌类型
    /**
     * Deposit type is a bare int with no constants or checks here.
     */
    private int vehicleModelDepositType;//车型押金类型
    /**
     * useRuleUrl stays null until set, and the getter returns it unchanged.
     */
    private String useRuleUrl;

    public String getUseRuleUrl() {
        return useRuleUrl;
    }

    public void setUseRuleUrl(String useRuleUrl) {
        this.useRuleUrl = useRuleUrl;
    }

    public int getVehicleModelZhiMaIntegral() {
        return vehicleModelZhiMaIntegral;
    }

    public void setVehicleModelZhiMaIntegral(int vehicleModelZhiMaIntegral) {
        this.vehicleModelZhiMaIntegral = vehicleModelZhiMaIntegral;
    }

    public int getApprovedSeats() {
        return approvedSeats;
    }

    public void setApprovedSeats(int approvedSeats) {
        this.approvedSeats = approvedSeats;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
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

    public int getMaxMileage() {
        return maxMileage;
    }

    public void setMaxMileage(int maxMileage) {
        this.maxMileage = maxMileage;
    }

    public String getPriceUnit() {
        return priceUnit;
    }

    public void setPriceUnit(String priceUnit) {
        this.priceUnit = priceUnit;
    }

    public String getPriceDesc() {
        return priceDesc;
    }

    public void setPriceDesc(String priceDesc) {
        this.priceDesc = priceDesc;
    }

    public int getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(int vehicleType) {
        this.vehicleType = vehicleType;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public String getVehicleModelImg() {
        return vehicleModelImg;
    }

    public void setVehicleModelImg(String vehicleModelImg) {
        this.vehicleModelImg = vehicleModelImg;
    }
    public int getVehicleBrandType() {
        return vehicleBrandType;
    }
    public void setVehicleBrandType(int vehicleBrandType) {
        this.vehicleBrandType = vehicleBrandType;
    }
    public int getVehicleModelDepositType() {
        return vehicleModelDepositType;
    }
    public void setVehicleModelDepositType(int vehicleModelDepositType) {
        this.vehicleModelDepositType = vehicleModelDepositType;
    }
}
