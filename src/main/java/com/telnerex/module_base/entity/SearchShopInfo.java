/*
 * Describes one store from a store search: id, name, address, position, fees, type codes and a
 * display flag. It is a serializable bean. Values come in through the fifteen-argument constructor
 * or the setters and come back unchanged from the getters, with no checks or conversions.
 * setShopKind alone returns this, so it can be chained, as in new SearchShopInfo().setShopKind(1);
 * every other setter returns void.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

public class SearchShopInfo implements Serializable {
    /**
     * 门店seq
     */
    private Integer shopSeq;
    /**
     * 门店名称
     */
    private String shopName;
    /**
     * 门店地址
     */
    private String address;
    /**
     * 门店纬度  格式：int(实际值*1000000)
     */
    private Integer latitude;
    /**
     * 门店经度  格式：int(实际值*1000000)
     */
    private Integer longitude;
    /**
     * 门店更新时间
     */
    private String updateTime;

    public int getShopType() {
        return shopType;
    }

    public void setShopType(int shopType) {
        this.shopType = shopType;
    }

    private int shopType;            // 是否为换电站 0-普通门店 1-换电站

    public int getShopBrandType() {
        return shopBrandType;
    }

    public void setShopBrandType(int shopBrandType) {
        this.shopBrandType = shopBrandType;
    }

    /**
     * 门店 品牌类型
     */
    private int shopBrandType;

    /**
     * 是否 E站
     */
    private Integer shopKind;

    public Integer getShopKind() {
        return shopKind;
    }

    public SearchShopInfo setShopKind(Integer shopKind) {
        this.shopKind = shopKind;
        return this;
    }

    /**
     * shopSeq is a boxed Integer, so compare two ids with equals; == compares object identity and
     * can fail outside the small cached range of -128 to 127.
     */
    public Integer getShopSeq() {
        return this.shopSeq;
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

    /**
     * Returns the scaled integer, not degrees: per the field note, 31.230416 is stored as
     * 31230416, so divide by 1000000 to get degrees. Because it is an Integer it may be null, and
     * unboxing a null into an int throws NullPointerException.
     */
    public Integer getLatitude() {
        return latitude;
    }

    public void setLatitude(Integer latitude) {
        this.latitude = latitude;
    }

    /**
     * Uses the same scale as latitude; the widest longitude, 180 degrees, becomes 180000000, which
     * still fits below Integer.MAX_VALUE (2147483647).
     */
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

    /**
     * Per its field note this is a per-day fee counted in fen, so 1500.0 means 15 yuan a day.
     */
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

    /**
     * 是否为POI
     */
    private String isPoi;
    /**
     * 停车费用:每天费用（单位:分)
     */
    private float parkAmount;
    /**
     * 取车费用
     */
    private float pickVehAmount;
    /**
     * 租车协议编码
     */
    private String agencyId;

    /*
    新增门店信息
     */
    private String restrict;//租期限制

    /**
     * restrict and grade are free-form Strings; no format is enforced here.
     */
    private String grade;//门店等级

    /**
     * 0：普通门店，1：停车加电门店,2:民宿门店
     */
    private int isTransferStation;

    /**
     * 0:普通门店 1:停车加电门店(电动车门店在上面字段，是车辆自带的) 2:民宿 3:港站
     */
    private int isStopWithE;

    /**
     * The constructor takes neither isTransferStation nor isStopWithE, so both read 0, the
     * ordinary-store code in their notes, until their setters run.
     */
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

    /**
     * 门店是否显示 0 隐藏 1显示
     */
    private int isDisplayTransferStation;

    /**
     * This flag is also left out of the constructor; its default of 0 means hidden per the field
     * note, so a store built without calling this setter counts as hidden.
     */
    public int getIsDisplayTransferStation() {
        return isDisplayTransferStation;
    }

    public void setIsDisplayTransferStation(int isDisplayTransferStation) {
        this.isDisplayTransferStation = isDisplayTransferStation;
    }

    /**
     * The parameter order differs from the field order (fees come before updateTime, agencyId
     * comes last), so positional calls must follow this signature exactly.
     */
    public SearchShopInfo(Integer shopSeq, String shopName, String address, Integer latitude, Integer longitude, float parkAmount, float pickVehAmount, String updateTime, String isPoi, String restrict, String grade, Integer shopKind, int shopType, int shopBrandType, String agencyId) {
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

    public SearchShopInfo() {
    }
}
