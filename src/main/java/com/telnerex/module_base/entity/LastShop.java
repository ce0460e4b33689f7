/*
 * Holds one shop's details (shopSeq, name, address, coordinates, parkAmount and pickVehAmount,
 * flags, grade, kind, type, brand type, agencyId) as Serializable state, so it can be written out
 * and read back with standard Java serialization. It can be built empty or filled in one call
 * through the fifteen-argument constructor. The three transfer-station and stop flags are not
 * constructor parameters and must be set afterwards. LastShopInfo carries nearly the same fields
 * but uses primitive ints, adds areaCode and returnVehAmount and lacks parkAmount, so copying
 * between the two needs field-by-field mapping.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

public class LastShop implements Serializable {

    /**
     * These three int flags default to 0 and are set only through their setters, because neither
     * constructor takes them.
     */
    private int isDisplayTransferStation;
    private int isStopWithE;
    private int isTransferStation;
    /**
     * Integer wrappers here can be null. Unboxing one into an int, for example passing
     * getShopSeq() to LastShopInfo.setShopSeq, throws NullPointerException when the value is
     * unset.
     */
    private Integer shopSeq;        //门店id
    private String shopName;        //门店名称
    private String address;         //门店地址
    /**
     * Coordinates are held as whole numbers, and this class does no scaling or conversion on them.
     */
    private Integer latitude;       //门店纬度
    private Integer longitude;      //门店经度
    private float parkAmount;       //门店停车费用
    private float pickVehAmount;    //门店取车费用
    private String updateTime;      //门店更新时间
    private String isPoi;           //是否适配poi点
    private String restrict;        //门店限制等级
    private String grade;           //门店等级
    private Integer shopKind;       //运力门店标示
    private int shopType;           //门店类型
    private int shopBrandType;     //门店品牌类型
    private String agencyId;        //城市运营商id

    public int getShopType() {
        return shopType;
    }

    public void setShopType(int shopType) {
        this.shopType = shopType;
    }

    public int getShopBrandType() {
        return shopBrandType;
    }

    public void setShopBrandType(int shopBrandType) {
        this.shopBrandType = shopBrandType;
    }

    public Integer getShopKind() {
        return shopKind;
    }

    /**
     * Unlike the other setters, this one returns this, so new LastShop().setShopKind(1) yields the
     * same instance and another call can follow it. The other setters return void, so a chain
     * cannot continue past them.
     */
    public LastShop setShopKind(Integer shopKind) {
        this.shopKind = shopKind;
        return this;
    }

    public Integer getShopSeq() {
        return shopSeq;
    }

    public void setShopSeq(Integer shopSeq) {
        this.shopSeq = shopSeq;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Integer getLatitude() {
        return latitude;
    }

    public void setLatitude(Integer latitude) {
        this.latitude = latitude;
    }

    public Integer getLongitude() {
        return longitude;
    }

    public void setLongitude(Integer longitude) {
        this.longitude = longitude;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getIsPoi() {
        return isPoi;
    }

    public void setIsPoi(String isPoi) {
        this.isPoi = isPoi;
    }

    public float getParkAmount() {
        return parkAmount;
    }

    public void setParkAmount(float parkAmount) {
        this.parkAmount = parkAmount;
    }

    public float getPickVehAmount() {
        return pickVehAmount;
    }

    public void setPickVehAmount(float pickVehAmount) {
        this.pickVehAmount = pickVehAmount;
    }

    public String getAgencyId() {
        return agencyId;
    }

    public void setAgencyId(String agencyId) {
        this.agencyId = agencyId;
    }

    public String getRestrict() {
        return restrict;
    }

    public void setRestrict(String restrict) {
        this.restrict = restrict;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public int getIsTransferStation() {
        return isTransferStation;
    }

    public void setIsTransferStation(int isTransferStation) {
        this.isTransferStation = isTransferStation;
    }

    public int getIsStopWithE() {
        return isStopWithE;
    }

    public void setIsStopWithE(int isStopWithE) {
        this.isStopWithE = isStopWithE;
    }

    public int getIsDisplayTransferStation() {
        return isDisplayTransferStation;
    }

    public void setIsDisplayTransferStation(int isDisplayTransferStation) {
        this.isDisplayTransferStation = isDisplayTransferStation;
    }



    /**
     * Adjacent parameters of the same type (parkAmount and pickVehAmount, restrict and grade,
     * shopType and shopBrandType) can be swapped by a caller without any compile error.
     */
    public LastShop(Integer shopSeq, String shopName, String address, Integer latitude, Integer longitude, float parkAmount, float pickVehAmount, String updateTime, String isPoi, String restrict, String grade, Integer shopKind, int shopType, int shopBrandType, String agencyId) {
        this.shopSeq = shopSeq;
        this.shopName = shopName;
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
        this.parkAmount = parkAmount;
        this.pickVehAmount = pickVehAmount;
        this.updateTime = updateTime;
        this.isPoi = isPoi;
        this.restrict = restrict;
        this.grade = grade;
        this.shopKind = shopKind;
        this.shopType = shopType;
        this.shopBrandType = shopBrandType;
        this.agencyId = agencyId;
    }

    /**
     * Leaves the wrappers and Strings null and the primitives 0 until set.
     */
    public LastShop() {
    }
}
