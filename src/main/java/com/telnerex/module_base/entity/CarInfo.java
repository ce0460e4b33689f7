/*
 * Holds one vehicle's display, pricing and status values as plain fields, each with a getter and
 * setter and no logic of its own. Values are stored through the setters and read back through the
 * getters. Nothing is checked, converted or shared between instances. Most flags are ints where 0
 * and 1 pick a display choice, so a flag that was never set reads as 0. Some fields are declared
 * among the accessors. Java resolves fields regardless of declaration order, so this placement has
 * no effect.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so the runtime derives the version from the
 * class shape. Adding, removing or retyping a field changes that version, and instances serialized
 * earlier then fail to load.
 */
public class CarInfo implements Serializable {

    private String vehicleModelName;

    /**
     * 限速  0默认显示  1隐藏
     */
    private int isDisplayCross;
    /**
     * 车辆品牌
     */
    private int vehicleBrandType;
    /**
     * 是否是活动车 0：不展示   1：展示
     */
    private int isActivity;
    /**
     * 对应活动展示图片
     */
    private String activityImg;

    /**
     * The colour is kept as an int code with no mapping in this class. It reads 0 when never set,
     * so code that translates it should handle 0.
     */
    private int bodyColor;
    /**
     * soc
     */
    private Integer soc;
    /**
     * 车辆状态
     */
    private int status;
    /**
     * 里程
     */
    private int mileage;
    /**
     * 价格描述（空字符串表示不展示价格）
     */
    private String priceDesc;
    /**
     * 续驶里程 (km)
     */
    private int drivingRange;
    /**
     * 车辆类型：1纯电动 2混合动力
     */
    private int vehicleType;


    /**
     * Price values are held as text. A caller that does arithmetic with them has to parse them
     * first and allow for null, since none of these fields has a default.
     */
    private String priceStr;
    /**
     * Declared without private, so other classes in this package can read and write it directly as
     * well as through getPriceNum and setPriceNum.
     */
    String priceNum;

    /**
     * 核准座位
     */
    private int approvedSeats;
    /**
     * 除菌日期
     */
    private String bugDate;
    /**
     * 除菌日期
     */
    private String disinfectDate;

    public String getVehicleModelImg() {
        return vehicleModelImg;
    }

    public void setVehicleModelImg(String vehicleModelImg) {
        this.vehicleModelImg = vehicleModelImg;
    }

    private String vehicleModelImg;

    /**
     * 使用规则url
     */
    private String useRuleUrl;

    /**
     * 车型积分
     */
    private int vehicleModelZhiMaIntegral;

    /**
     * 前端车型排序 值越小越排前面
     */
    private int vehicleModelSeq;

    /**
     * VIN码
     */
    private String VIN;
    private String vehicleNo;

    /**
     * Kept as a String, while mileage is an int, so comparing the two requires parsing this value
     * first.
     */
    private String maxMileage;
    private String priceUnit;
    /**
     * This flag and isDisplayInsurance, declared further down, are int flags that read 0 until
     * set. No range of values is enforced here.
     */
    private int isForceInsurance;

    public int getIsDisplayInsurance() {
        return isDisplayInsurance;
    }

    public void setIsDisplayInsurance(int isDisplayInsurance) {
        this.isDisplayInsurance = isDisplayInsurance;
    }

    public int getIsForceInsurance() {
        return isForceInsurance;
    }

    public void setIsForceInsurance(int isForceInsurance) {
        this.isForceInsurance = isForceInsurance;
    }

    private int isDisplayInsurance;
    private String oprerationOrgId;


    public String getVehicleModelName() {
        return vehicleModelName;
    }

    public String getOprerationOrgId() {
        return oprerationOrgId;
    }

    public void setOprerationOrgId(String oprerationOrgId) {
        this.oprerationOrgId = oprerationOrgId;
    }


    public void setVehicleModelName(String vehicleModelName) {
        this.vehicleModelName = vehicleModelName;
    }


    /**
     * 此车型是否是夜间车
     */
    private int isNightCar;

    /**
     * An instance where this was never set returns 0, which per the field note means the speed
     * limit is shown. Only 1 hides it, and any other value is passed through unchanged.
     */
    public int getIsDisplayCross() {
        return isDisplayCross;
    }


    public void setIsDisplayCross(int isDisplayCross) {
        this.isDisplayCross = isDisplayCross;
    }

    /**
     * 夜间车型待办项描述
     */
    private String nightCarDesc;
    /**
     * 夜间车型价格
     */
    private int nightCarPrice;

    /**
     * The boolean getter is named isIshaveOrder, so under JavaBean naming the property is
     * ishaveOrder. Tools that map by property name use that spelling.
     */
    private boolean ishaveOrder;

    private int isDisplayDriverInsurance;

    private int activityType;
    private String activityRewardInfoDesc;

    private int isNewActivity;

    public boolean isIshaveOrder() {
        return ishaveOrder;
    }

    public void setIshaveOrder(boolean ishaveOrder) {
        this.ishaveOrder = ishaveOrder;
    }

    private int grade;
    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }


    /**
     * Coordinates are whole int values and this class applies no scaling, so callers must agree on
     * the unit.
     */
    private int latitude;
    private int longitude;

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

    public int getVehicleBrandType() {
        return vehicleBrandType;
    }

    public void setVehicleBrandType(int vehicleBrandType) {
        this.vehicleBrandType = vehicleBrandType;
    }

    public int getIsActivity() {
        return isActivity;
    }

    public void setIsActivity(int isActivity) {
        this.isActivity = isActivity;
    }

    public String getActivityImg() {
        return activityImg;
    }

    public void setActivityImg(String activityImg) {
        this.activityImg = activityImg;
    }

    public int getBodyColor() {
        return bodyColor;
    }

    public void setBodyColor(int bodyColor) {
        this.bodyColor = bodyColor;
    }

    /**
     * Returns the boxed Integer, which is null when never set. Unboxing it into an int at the call
     * site then throws NullPointerException, whereas the int fields simply read 0.
     */
    public Integer getSoc() {
        return soc;
    }

    public void setSoc(Integer soc) {
        this.soc = soc;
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

    /**
     * Callers must tell apart the empty string, which the field note says hides the price, and
     * null, which an instance returns when never set.
     */
    public String getPriceDesc() {
        return priceDesc;
    }

    public void setPriceDesc(String priceDesc) {
        this.priceDesc = priceDesc;
    }

    public int getDrivingRange() {
        return drivingRange;
    }

    public void setDrivingRange(int drivingRange) {
        this.drivingRange = drivingRange;
    }

    /**
     * An unset instance returns 0, which is neither of the two documented types. A switch over 1
     * and 2 therefore needs a default branch.
     */
    public int getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(int vehicleType) {
        this.vehicleType = vehicleType;
    }

    public int getApprovedSeats() {
        return approvedSeats;
    }

    public void setApprovedSeats(int approvedSeats) {
        this.approvedSeats = approvedSeats;
    }

    public String getBugDate() {
        return bugDate;
    }

    public void setBugDate(String bugDate) {
        this.bugDate = bugDate;
    }

    public String getDisinfectDate() {
        return disinfectDate;
    }

    public void setDisinfectDate(String disinfectDate) {
        this.disinfectDate = disinfectDate;
    }

    /**
     * Returned as stored, and callers do the sorting, smaller values first per the field note.
     * Models never given a value read 0, so they sort ahead of any positive value such as 3.
     */
    public int getVehicleModelSeq() {
        return vehicleModelSeq;
    }

    public void setVehicleModelSeq(int vehicleModelSeq) {
        this.vehicleModelSeq = vehicleModelSeq;
    }

    /**
     * Under java.beans naming, a name whose first two letters are capitals is not lowercased, so
     * this accessor pair exposes a property called VIN.
     */
    public String getVIN() {
        return VIN;
    }

    public void setVIN(String VIN) {
        this.VIN = VIN;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    public void setVehicleNo(String vehicleNo) {
        this.vehicleNo = vehicleNo;
    }

    public String getMaxMileage() {
        return maxMileage;
    }

    public void setMaxMileage(String maxMileage) {
        this.maxMileage = maxMileage;
    }

    public String getPriceUnit() {
        return priceUnit;
    }

    public void setPriceUnit(String priceUnit) {
        this.priceUnit = priceUnit;
    }

    public String getPriceStr() {
        return priceStr;
    }

    public void setPriceStr(String priceStr) {
        this.priceStr = priceStr;
    }

    public String getPriceNum() {
        return priceNum;
    }

    public void setPriceNum(String priceNum) {
        this.priceNum = priceNum;
    }

    public int getIsNightCar() {
        return isNightCar;
    }

    public void setIsNightCar(int isNightCar) {
        this.isNightCar = isNightCar;
    }

    public String getNightCarDesc() {
        return nightCarDesc;
    }

    public void setNightCarDesc(String nightCarDesc) {
        this.nightCarDesc = nightCarDesc;
    }

    public int getNightCarPrice() {
        return nightCarPrice;
    }

    public void setNightCarPrice(int nightCarPrice) {
        this.nightCarPrice = nightCarPrice;
    }

    public int getIsDisplayDriverInsurance() {
        return isDisplayDriverInsurance;
    }

    public void setIsDisplayDriverInsurance(int isDisplayDriverInsurance) {
        this.isDisplayDriverInsurance = isDisplayDriverInsurance;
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

    public int getIsNewActivity() {
        return isNewActivity;
    }

    public void setIsNewActivity(int isNewActivity) {
        this.isNewActivity = isNewActivity;
    }
}
