/*
 * Carries one station record as plain state: identity and operator strings, two coordinate pairs,
 * charger counts, status codes, and text used in lists and share cards. Nothing here computes or
 * checks a value. Each getter returns what was last set, or the Java default (null, 0, 0.0) if
 * nothing was. Several fields are public and read directly, some of them also with accessors, so a
 * value can change without passing through a setter. The object can go through Java serialization,
 * which ties its serialized form to the declared fields.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Because the class is Serializable, every non-transient field is written, including labelList.
 * Its list and map contents, including each Object value, must themselves be serializable at
 * runtime, or writing the object throws NotSerializableException.
 */
public class StationInfo implements Serializable {
    /**
     * stationSeq and stationId are separate strings and nothing here links them, so set each from
     * its own source.
     */
    private String stationSeq;
    private String stationId;
    private String stationName;
    private String stationAddress;
    private String operatorId;
    private String operatorName;
    private String areaCode;
    private String openingType;
    /**
     * Plain longitude/latitude pair. The Gcj pair below is stored independently and nothing here
     * converts between them, so updating one pair leaves the other unchanged.
     */
    private double longitude;
    private double latitude;
    private double longitudeGcj;
    private double latitudeGcj;
    /**
     * Integer codes here read 0 when unset, so this class alone cannot tell a zero from a missing
     * value.
     */
    private int stationStatus;
    private int acCount;
    private int dcCount;
    /**
     * stationCurrentType is kept apart from appStationType, whose codes are listed on that field;
     * nothing here derives one from the other.
     */
    private int stationCurrentType;
    private String cityLevelAreaCode;
    private String cityName;
    /**
     * onLine is an int rather than a boolean, so callers compare it to a code instead of testing
     * it as true or false.
     */
    private int onLine;
    /**
     * score and appStationRating are two independent doubles; setting one does not update the
     * other.
     */
    private double score;

    /**
     * 距离
     */
    public String distances;
    /**
     * 停车费
     */
    public String parkingFee;
    /**
     * 开放时间
     */
    public String openingTime;
    /**
     * 营业时间
     */
    public String busineHours;
    /**
     * 标签
     */
    public List<Map<String, Object>> labelList;
    /**
     * 分享标题
     */
    public String orgName;
    /**
     * 分享logo
     */
    public String orgLogo;
    /**
     * travelTime is public with no getter or setter, like distances, parkingFee, labelList and
     * orgLogo, so it is read and written directly on the instance.
     */
    public String travelTime;
    /**
     * 区名
     */
    public String districtName;

    /**
     * 是否搜索标志位  默认为0  为1时表示为之前附近的历史记录，列表不显示为历史数据
     */
    private int isSearch = 0;
    /**
     * 10分钟后生效
     */
    private String orderTime;
    /**
     * 原订单费用
     */
    private float fee;
    /**
     * stationTel is only stored; no formatting or validation happens here.
     */
    private String stationTel;
    /**
     * 直流空闲数，小于0则是不显示
     */
    private int fastChargerIdle;
    /**
     * 直流总数
     */

    private int fastChargerSum;
    /**
     * 交流空闲数
     */
    private int slowChargerIdle;
    /**
     * 交流总数
     */
    private int slowChargerSum;
    /**
     * 充电站图片
     */
    private String picture;
    /**
     * 充电桩类型， 1-足够的慢充桩，0-数量不足的慢充桩，2-直流和交流桩都有，3-直流桩
     */
    private int appStationType;
    /**
     * 设备分数
     */
    private double appStationRating;

    /**
     * Returns the Gcj longitude only; callers that need the plain pair must use getLongitude.
     */
    public double getLongitudeGcj() {
        return longitudeGcj;
    }

    public void setLongitudeGcj(double longitudeGcj) {
        this.longitudeGcj = longitudeGcj;
    }

    public double getLatitudeGcj() {
        return latitudeGcj;
    }

    public void setLatitudeGcj(double latitudeGcj) {
        this.latitudeGcj = latitudeGcj;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public float getFee() {
        return fee;
    }

    public void setFee(float fee) {
        this.fee = fee;
    }

    public String getStationTel() {
        return stationTel;
    }

    public void setStationTel(String stationTel) {
        this.stationTel = stationTel;
    }

    /**
     * Returns the stored count as is, negative values included, so display code must test the sign
     * itself before showing it.
     */
    public int getFastChargerIdle() {
        return fastChargerIdle;
    }

    public void setFastChargerIdle(int fastChargerIdle) {
        this.fastChargerIdle = fastChargerIdle;
    }

    public int getFastChargerSum() {
        return fastChargerSum;
    }

    public void setFastChargerSum(int fastChargerSum) {
        this.fastChargerSum = fastChargerSum;
    }

    public int getSlowChargerIdle() {
        return slowChargerIdle;
    }

    public void setSlowChargerIdle(int slowChargerIdle) {
        this.slowChargerIdle = slowChargerIdle;
    }

    public int getSlowChargerSum() {
        return slowChargerSum;
    }

    public void setSlowChargerSum(int slowChargerSum) {
        this.slowChargerSum = slowChargerSum;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    /**
     * busineHours is also a public field, so this getter may return a value that was assigned
     * directly rather than through setBusineHours.
     */
    public String getBusineHours() {
        return busineHours;
    }

    public void setBusineHours(String busineHours) {
        this.busineHours = busineHours;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getOpeningTime() {
        return openingTime;
    }

    public void setOpeningTime(String openingTime) {
        this.openingTime = openingTime;
    }

    public double getAppStationRating() {
        return appStationRating;
    }

    public void setAppStationRating(double appStationRating) {
        this.appStationRating = appStationRating;
    }

    /**
     * Returns the raw code. Nothing limits it to the documented codes, so the caller must handle
     * unknown values.
     */
    public int getAppStationType() {
        return appStationType;
    }

    public void setAppStationType(int appStationType) {
        this.appStationType = appStationType;
    }

    public int getIsSearch() {
        return isSearch;
    }

    public void setIsSearch(int isSearch) {
        this.isSearch = isSearch;
    }

    /**
     * getSearch/setSearch read and write the same isSearch field as getIsSearch/setIsSearch. Under
     * JavaBeans naming this exposes two properties, search and isSearch, backed by one value, so
     * setting either changes both.
     */
    public int getSearch() {
        return isSearch;
    }

    public void setSearch(int isSearch) {
        this.isSearch = isSearch;
    }

    public String getStationSeq() {
        return stationSeq;
    }

    public void setStationSeq(String stationSeq) {
        this.stationSeq = stationSeq;
    }

    public String getStationId() {
        return stationId;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public String getStationAddress() {
        return stationAddress;
    }

    public void setStationAddress(String stationAddress) {
        this.stationAddress = stationAddress;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getOpeningType() {
        return openingType;
    }

    public void setOpeningType(String openingType) {
        this.openingType = openingType;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public int getStationStatus() {
        return stationStatus;
    }

    public void setStationStatus(int stationStatus) {
        this.stationStatus = stationStatus;
    }

    public int getAcCount() {
        return acCount;
    }

    public void setAcCount(int acCount) {
        this.acCount = acCount;
    }

    public int getDcCount() {
        return dcCount;
    }

    public void setDcCount(int dcCount) {
        this.dcCount = dcCount;
    }

    public int getStationCurrentType() {
        return stationCurrentType;
    }

    public void setStationCurrentType(int stationCurrentType) {
        this.stationCurrentType = stationCurrentType;
    }

    public String getCityLevelAreaCode() {
        return cityLevelAreaCode;
    }

    public void setCityLevelAreaCode(String cityLevelAreaCode) {
        this.cityLevelAreaCode = cityLevelAreaCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public int getOnLine() {
        return onLine;
    }

    public void setOnLine(int onLine) {
        this.onLine = onLine;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }



}
