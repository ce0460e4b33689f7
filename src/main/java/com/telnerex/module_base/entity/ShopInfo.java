/*
 * Describes one shop or station through many fields: several coordinate pairs, charger counts,
 * amounts and fees, icon numbers, activity text and int status flags. Most fields are private with
 * a getter and setter, but some are public and used directly, some have only a getter and some
 * only a setter. The one computed value is getmLatLng, which returns a cached Baidu LatLng or
 * builds one from latitude and longitude. The class is Serializable and marks that cached LatLng
 * transient, so it is left out when an instance is serialized.
 */
package com.telnerex.module_base.entity;

import com.baidu.mapapi.model.LatLng;
import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure; adding, removing
 * or retyping a field changes it, and bytes written before such a change fail to deserialize with
 * InvalidClassException.
 */
public class ShopInfo implements Serializable {
    /**
     * shopSeq is an int while stationSeq below is a String; they are separate fields and nothing
     * here keeps them in step.
     */
    private int shopSeq;
    /**
     * latitude and longitude are the pair getmLatLng falls back to; the Gcj pair,
     * stationLat/stationLng and returnLat/returnLog are independent and never read by it. All
     * default to 0.0, so an instance with none set yields a LatLng at 0,0.
     */
    private double latitude;
    private double longitude;
    private int shopKind;
    private String shopName;
    private int shopType;
    /**
     * distance is an int with accessors, while distances further down is a public String; writing
     * one leaves the other unchanged.
     */
    private int distance;
    private String shopCloseTime;
    private String shopOpenTime;
    private String stationName;
    private String address;
    private int allowVehileCnt;
    /**
     * Amount and fee fields here and below are floats, so they carry binary rounding; 0.1f, for
     * example, is held as about 0.100000001, and display code should round rather than print the
     * raw value.
     */
    private float returnVehAmount;
    private int shopBrandType;
    private String stationSeq;
    private double appStationRating;
    private float fee;
    private int isTransferStation;
    private String operatorId;
    private String stationAddress;
    private String agencyId;
    /**
     * Charger totals and their idle counts are stored separately with no check that idle stays at
     * or below the total; a display such as 3 idle of 5 reads both and must cope with inconsistent
     * pairs itself.
     */
    private int fastChargerSum;
    private int isDisplayTransferStation;
    private double latitudeGcj;
    private double longitudeGcj;
    private float pickVehAmount;
    private int restRict;
    private int slowChargerSum;
    /**
     * orgLogo and distances are public and have no accessors, so code reads and writes them
     * directly on the object.
     */
    public String orgLogo;
    public String distances;
    private float anyStopAmount;
    private int fastChargerIdle;
    private int isReturnShop;
    private String orderTime;
    private String orgId;
    private String picture;
    private int slowChargerIdle;
    private String stationId;
    /**
     * A public list of string-keyed maps holding arbitrary values; it stays null until assigned
     * and is shared by reference. Serializing a ShopInfo also serializes this list and every map
     * value, and throws NotSerializableException if any of them is not Serializable.
     */
    public List<Map<String,Object>> labelList;
    public String parkingFee;
    public String travelTime;
    /**
     * busineHours is public and has only a setter, so readers take the field directly.
     */
    public String busineHours;
    private int activityType;
    private String activityUrl;
    private String appRemark;
    private int appStationType;
    private String centerIconNumber;
    private float crossRegionFee;
    private String displayIconNumber;
    private String leftIconNumber;
    private String newActivityText;
    private String operatorName;
    private int parkCnt;
    private String rightIconNumber;
    private String shopCoordinates;
    /**
     * stationLat and stationLng are public with getters but no setters, so they change only by
     * direct assignment.
     */
    public double stationLat;
    public double stationLng;
    private int stationStatus;
    private String stationTel;
    /**
     * Cache for getmLatLng; transient, so after Java deserialization it is null and the getter
     * falls back to latitude and longitude.
     */
    private transient LatLng mLatLng;
    private int allowStackCnt;
    private int canParkNum;
    private int isPickShop;
    private double returnLat;
    private double returnLog;
    private int stackCnt;
    /**
     * shopCoordinateString is a public field separate from the private shopCoordinates with
     * accessors; setting one does not update the other.
     */
    public String shopCoordinateString;
    private String activityText;
    private String cityName;
    private String crossRegionFeeDesc;
    private int forPublic;
    private int isStopWithE;
    private String limitReturnVehicleNo;
    private String shopDesc;
    private String shopPicUrl;
    private String title;
    private int acCount;
    private String areaCode;
    private String areaCodes;
    private String cityLevelAreaCode;
    private int dcCount;
    private String districtName;
    private String grade;
    private int isHomeDelivery;
    private String navigateAddress;
    private int onLine;
    private String openingTime;
    private String openingType;
    private String orgName;
    private String parkAmount;
    private int search;
    private int shopProperty;
    private String stackType;
    private int stationCurrentType;
    /**
     * updateTimeNew and vehicleNum are longs, unlike the other counts, which are ints.
     */
    private long updateTimeNew;
    private long vehicleNum;

    public int getShopSeq() {
        return shopSeq;
    }

    public void setShopSeq(int shopSeq) {
        this.shopSeq = shopSeq;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getShopKind() {
        return shopKind;
    }

    public void setShopKind(int shopKind) {
        this.shopKind = shopKind;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public int getShopType() {
        return shopType;
    }

    public void setShopType(int shopType) {
        this.shopType = shopType;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public String getShopCloseTime() {
        return shopCloseTime;
    }

    public void setShopCloseTime(String shopCloseTime) {
        this.shopCloseTime = shopCloseTime;
    }

    public String getShopOpenTime() {
        return shopOpenTime;
    }

    public void setShopOpenTime(String shopOpenTime) {
        this.shopOpenTime = shopOpenTime;
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getAllowVehileCnt() {
        return allowVehileCnt;
    }

    public void setAllowVehileCnt(int allowVehileCnt) {
        this.allowVehileCnt = allowVehileCnt;
    }

    public float getReturnVehAmount() {
        return returnVehAmount;
    }

    public void setReturnVehAmount(float returnVehAmount) {
        this.returnVehAmount = returnVehAmount;
    }

    public int getShopBrandType() {
        return shopBrandType;
    }

    public void setShopBrandType(int shopBrandType) {
        this.shopBrandType = shopBrandType;
    }

    public String getStationSeq() {
        return stationSeq;
    }

    public void setStationSeq(String stationSeq) {
        this.stationSeq = stationSeq;
    }

    public double getAppStationRating() {
        return appStationRating;
    }

    public void setAppStationRating(double appStationRating) {
        this.appStationRating = appStationRating;
    }

    public float getFee() {
        return fee;
    }

    public void setFee(float fee) {
        this.fee = fee;
    }

    public int getIsTransferStation() {
        return isTransferStation;
    }

    public void setIsTransferStation(int isTransferStation) {
        this.isTransferStation = isTransferStation;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    public String getStationAddress() {
        return stationAddress;
    }

    public void setStationAddress(String stationAddress) {
        this.stationAddress = stationAddress;
    }

    public String getAgencyId() {
        return agencyId;
    }

    public void setAgencyId(String agencyId) {
        this.agencyId = agencyId;
    }

    public int getFastChargerSum() {
        return fastChargerSum;
    }

    public void setFastChargerSum(int fastChargerSum) {
        this.fastChargerSum = fastChargerSum;
    }

    public int getIsDisplayTransferStation() {
        return isDisplayTransferStation;
    }

    public void setIsDisplayTransferStation(int isDisplayTransferStation) {
        this.isDisplayTransferStation = isDisplayTransferStation;
    }

    public double getLatitudeGcj() {
        return latitudeGcj;
    }

    public void setLatitudeGcj(double latitudeGcj) {
        this.latitudeGcj = latitudeGcj;
    }

    public double getLongitudeGcj() {
        return longitudeGcj;
    }

    public void setLongitudeGcj(double longitudeGcj) {
        this.longitudeGcj = longitudeGcj;
    }

    public float getPickVehAmount() {
        return pickVehAmount;
    }

    public void setPickVehAmount(float pickVehAmount) {
        this.pickVehAmount = pickVehAmount;
    }

    public int getRestRict() {
        return restRict;
    }

    public void setRestRict(int restRict) {
        this.restRict = restRict;
    }

    public int getSlowChargerSum() {
        return slowChargerSum;
    }

    public void setSlowChargerSum(int slowChargerSum) {
        this.slowChargerSum = slowChargerSum;
    }

    public float getAnyStopAmount() {
        return anyStopAmount;
    }

    public void setAnyStopAmount(float anyStopAmount) {
        this.anyStopAmount = anyStopAmount;
    }

    public int getFastChargerIdle() {
        return fastChargerIdle;
    }

    public void setFastChargerIdle(int fastChargerIdle) {
        this.fastChargerIdle = fastChargerIdle;
    }

    public int getIsReturnShop() {
        return isReturnShop;
    }

    public void setIsReturnShop(int isReturnShop) {
        this.isReturnShop = isReturnShop;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public int getSlowChargerIdle() {
        return slowChargerIdle;
    }

    public void setSlowChargerIdle(int slowChargerIdle) {
        this.slowChargerIdle = slowChargerIdle;
    }

    public String getStationId() {
        return stationId;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }

    /**
     * Writes the public busineHours field; there is no matching getter, so code that reads it uses
     * the field.
     */
    public void setBusineHours(String busineHours) {
        this.busineHours = busineHours;
    }

    /**
     * activityType has no setter, so an instance built with new reports 0 here.
     */
    public int getActivityType() {
        return activityType;
    }

    public String getActivityUrl() {
        return activityUrl;
    }

    public void setActivityUrl(String activityUrl) {
        this.activityUrl = activityUrl;
    }

    /**
     * appRemark has no setter, so this returns null unless the field was written from outside the
     * class.
     */
    public String getAppRemark() {
        return appRemark;
    }

    public int getAppStationType() {
        return appStationType;
    }

    public void setAppStationType(int appStationType) {
        this.appStationType = appStationType;
    }

    public String getCenterIconNumber() {
        return centerIconNumber;
    }

    public void setCenterIconNumber(String centerIconNumber) {
        this.centerIconNumber = centerIconNumber;
    }

    public float getCrossRegionFee() {
        return crossRegionFee;
    }

    public void setCrossRegionFee(float crossRegionFee) {
        this.crossRegionFee = crossRegionFee;
    }

    public String getDisplayIconNumber() {
        return displayIconNumber;
    }

    public void setDisplayIconNumber(String displayIconNumber) {
        this.displayIconNumber = displayIconNumber;
    }

    public String getLeftIconNumber() {
        return leftIconNumber;
    }

    public void setLeftIconNumber(String leftIconNumber) {
        this.leftIconNumber = leftIconNumber;
    }

    public String getNewActivityText() {
        return newActivityText;
    }

    public void setNewActivityText(String newActivityText) {
        this.newActivityText = newActivityText;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public int getParkCnt() {
        return parkCnt;
    }

    public void setParkCnt(int parkCnt) {
        this.parkCnt = parkCnt;
    }

    public String getRightIconNumber() {
        return rightIconNumber;
    }

    public void setRightIconNumber(String rightIconNumber) {
        this.rightIconNumber = rightIconNumber;
    }

    public String getShopCoordinates() {
        return shopCoordinates;
    }

    public void setShopCoordinates(String shopCoordinates) {
        this.shopCoordinates = shopCoordinates;
    }

    /**
     * Returns the public field, which has no setter; a direct assignment elsewhere is the only way
     * it changes.
     */
    public double getStationLat() {
        return stationLat;
    }

    public double getStationLng() {
        return stationLng;
    }

    public int getStationStatus() {
        return stationStatus;
    }

    public void setStationStatus(int stationStatus) {
        this.stationStatus = stationStatus;
    }

    public String getStationTel() {
        return stationTel;
    }

    public void setStationTel(String stationTel) {
        this.stationTel = stationTel;
    }

    /**
     * Returns the cached LatLng when one was set, otherwise builds a new one from latitude and
     * longitude on each call. With latitude 30.5, longitude 114.3 and no cache, each call returns
     * a fresh LatLng(30.5, 114.3), so two results compare unequal with ==. Changing latitude later
     * affects the fallback but not a cached value.
     */
    public LatLng getmLatLng() {
        return mLatLng != null ? mLatLng : new LatLng(latitude, longitude);
    }

    /**
     * Stores the cache read by getmLatLng; passing null restores the fallback to latitude and
     * longitude.
     */
    public void setmLatLng(LatLng mLatLng) {
        this.mLatLng = mLatLng;
    }

    /**
     * allowStackCnt has a setter but no getter in this class, while stackCnt below has both.
     */
    public void setAllowStackCnt(int allowStackCnt) {
        this.allowStackCnt = allowStackCnt;
    }

    public int getCanParkNum() {
        return canParkNum;
    }

    public void setCanParkNum(int canParkNum) {
        this.canParkNum = canParkNum;
    }

    public int getIsPickShop() {
        return isPickShop;
    }

    public void setIsPickShop(int isPickShop) {
        this.isPickShop = isPickShop;
    }

    /**
     * returnLat and returnLog form their own coordinate pair and are not used by getmLatLng.
     */
    public double getReturnLat() {
        return returnLat;
    }

    public void setReturnLat(double returnLat) {
        this.returnLat = returnLat;
    }

    public double getReturnLog() {
        return returnLog;
    }

    public void setReturnLog(double returnLog) {
        this.returnLog = returnLog;
    }

    public int getStackCnt() {
        return stackCnt;
    }

    public void setStackCnt(int stackCnt) {
        this.stackCnt = stackCnt;
    }

    public String getActivityText() {
        return activityText;
    }

    public void setActivityText(String activityText) {
        this.activityText = activityText;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    /**
     * crossRegionFeeDesc, forPublic and limitReturnVehicleNo, read here and just below, have
     * getters but no setters, so new instances report null or 0.
     */
    public String getCrossRegionFeeDesc() {
        return crossRegionFeeDesc;
    }

    public int getForPublic() {
        return forPublic;
    }

    public int getIsStopWithE() {
        return isStopWithE;
    }

    public void setIsStopWithE(int isStopWithE) {
        this.isStopWithE = isStopWithE;
    }

    public String getLimitReturnVehicleNo() {
        return limitReturnVehicleNo;
    }

    public String getShopDesc() {
        return shopDesc;
    }

    public void setShopDesc(String shopDesc) {
        this.shopDesc = shopDesc;
    }

    public String getShopPicUrl() {
        return shopPicUrl;
    }

    public void setShopPicUrl(String shopPicUrl) {
        this.shopPicUrl = shopPicUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The setters from here to the end of the class store values that no getter in this class
     * returns.
     */
    public void setAcCount(int acCount) {
        this.acCount = acCount;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setAreaCodes(String areaCodes) {
        this.areaCodes = areaCodes;
    }

    public void setCityLevelAreaCode(String cityLevelAreaCode) {
        this.cityLevelAreaCode = cityLevelAreaCode;
    }

    public void setDcCount(int dcCount) {
        this.dcCount = dcCount;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setIsHomeDelivery(int isHomeDelivery) {
        this.isHomeDelivery = isHomeDelivery;
    }

    public void setNavigateAddress(String navigateAddress) {
        this.navigateAddress = navigateAddress;
    }

    public void setOnLine(int onLine) {
        this.onLine = onLine;
    }

    public void setOpeningTime(String openingTime) {
        this.openingTime = openingTime;
    }

    public void setOpeningType(String openingType) {
        this.openingType = openingType;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public void setParkAmount(String parkAmount) {
        this.parkAmount = parkAmount;
    }

    public void setSearch(int search) {
        this.search = search;
    }

    public void setShopProperty(int shopProperty) {
        this.shopProperty = shopProperty;
    }

    public void setStackType(String stackType) {
        this.stackType = stackType;
    }

    public void setStationCurrentType(int stationCurrentType) {
        this.stationCurrentType = stationCurrentType;
    }

    public void setUpdateTimeNew(long updateTimeNew) {
        this.updateTimeNew = updateTimeNew;
    }

    public void setVehicleNum(long vehicleNum) {
        this.vehicleNum = vehicleNum;
    }
}
