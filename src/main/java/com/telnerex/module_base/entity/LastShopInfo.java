/*
 * Holds one shop's details in nearly the same shape as LastShop, but every id, coordinate and kind
 * is a primitive int, so an unset value reads 0 rather than null. It adds areaCode and
 * returnVehAmount, has no parkAmount, and does not implement Serializable. It is built empty or
 * through a sixteen-argument constructor. As in LastShop, the three transfer-station and stop
 * flags can only be set afterwards through setters, and no field is checked or derived.
 */
package com.telnerex.module_base.entity;

public class LastShopInfo {

    /**
     * As a primitive int, a missing value cannot be told apart from 0. Copying in LastShop's
     * Integer shopSeq unboxes it and fails with NullPointerException when that value is null.
     */
    private int shopSeq;
    private int isDisplayTransferStation;
    private int isStopWithE;
    private int isTransferStation;
    private String shopName;
    private String address;
    private String areaCode;
    /**
     * Whole-number coordinates, matching LastShop's Integer fields, with no scaling done here.
     */
    private int latitude;
    private int longitude;
    private String restrict;
    private String grade;
    private int shopType;
    private int shopBrandType;
    private int shopKind;
    private String agencyId;
    private String updateTime;
    /**
     * Amounts are binary floats, so a value such as 0.1 is stored only approximately, and sums or
     * equality tests over these amounts can drift.
     */
    private float returnVehAmount;
    private float pickVehAmount;
    /**
     * A String rather than a boolean, so its getter is getIsPoi and any value, including null, is
     * accepted.
     */
    private String isPoi;

    public int getShopSeq() {
        return shopSeq;
    }

    public void setShopSeq(int shopSeq) {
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

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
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

    public int getShopKind() {
        return shopKind;
    }

    public void setShopKind(int shopKind) {
        this.shopKind = shopKind;
    }

    public String getAgencyId() {
        return agencyId;
    }

    public void setAgencyId(String agencyId) {
        this.agencyId = agencyId;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public float getReturnVehAmount() {
        return returnVehAmount;
    }

    public void setReturnVehAmount(float returnVehAmount) {
        this.returnVehAmount = returnVehAmount;
    }

    public float getPickVehAmount() {
        return pickVehAmount;
    }

    public void setPickVehAmount(float pickVehAmount) {
        this.pickVehAmount = pickVehAmount;
    }

    public String getIsPoi() {
        return isPoi;
    }

    public void setIsPoi(String isPoi) {
        this.isPoi = isPoi;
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
     * The parameter order differs from LastShop's constructor: areaCode follows address, and
     * shopType and shopBrandType come before shopKind. Those three are all ints, so a call copied
     * from LastShop still compiles but puts the values in the wrong fields.
     */
    public LastShopInfo(int shopSeq, String shopName, String address, String areaCode, int latitude, int longitude, String restrict, String grade, int shopType, int shopBrandType, int shopKind, String agencyId, String updateTime, float returnVehAmount, float pickVehAmount, String isPoi) {
        this.shopSeq = shopSeq;
        this.shopName = shopName;
        this.address = address;
        this.areaCode = areaCode;
        this.latitude = latitude;
        this.longitude = longitude;
        this.restrict = restrict;
        this.grade = grade;
        this.shopType = shopType;
        this.shopBrandType = shopBrandType;
        this.shopKind = shopKind;
        this.agencyId = agencyId;
        this.updateTime = updateTime;
        this.returnVehAmount = returnVehAmount;
        this.pickVehAmount = pickVehAmount;
        this.isPoi = isPoi;
    }

    /**
     * Leaves every int and float at 0 and every String at null.
     */
    public LastShopInfo() {
    }
}
