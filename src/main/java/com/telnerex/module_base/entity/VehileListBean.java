/*
 * One vehicle entry: position, shop, identifiers, model, price texts, activity, night and
 * insurance flags, mileage, range and charge level. It is Serializable and read-only apart from
 * the two coordinate setters. getLatLng is the only computed value and turns the integer
 * coordinates into a Baidu LatLng by scaling them down.
 */
package com.telnerex.module_base.entity;

import com.baidu.mapapi.model.LatLng;
import java.io.Serializable;

/**
 * No serialVersionUID is declared, so changing this class's fields changes the derived one and
 * breaks reading bytes serialized before the change.
 */
public class VehileListBean implements Serializable {
    /**
     * Coordinates are ints holding degrees times one million, since getLatLng divides by 1E6;
     * setters must get scaled values, e.g. 31230416 for 31.230416 degrees, and an int holds at
     * most 2147483647, well above the 180000000 that a longitude needs.
     */
    private int latitude;
    private int longitude;
    private int shopSeq;
    private String vin;
    private String activityImg;
    private String activityRewardInfoDesc;
    private int activityType;
    private int approvedSeats;
    private int bodyColor;
    private String bugDate;
    private String disinfectDate;
    private int drivingRange;
    /**
     * Flags such as isActivity, isNightCar and the insurance ones are ints, not booleans, and
     * nothing here limits them to 0 or 1.
     */
    private int isActivity;
    private int isDisplayCross;
    private int isDisplayDriverInsurance;
    private int isDisplayInsurance;
    private int isForceInsurance;
    private int isNewActivity;
    private int isNightCar;
    private int mileage;
    private String nightCarDesc;
    private int nightCarPrice;
    private String oprerationOrgId;
    /**
     * priceDesc, priceNum and priceStr are all strings, so priceNum must be parsed before any
     * arithmetic.
     */
    private String priceDesc;
    private String priceNum;
    private String priceStr;
    /**
     * soc is a boxed Integer, unlike the other numbers, so it is null when unset; unboxing
     * getSoc() into an int then throws NullPointerException.
     */
    private Integer soc;
    private int status;
    private String vehicleModelName;
    private int vehicleModelSeq;
    private String vehicleNo;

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

    public int getShopSeq() {
        return shopSeq;
    }

    public String getVin() {
        return vin;
    }

    public String getActivityImg() {
        return activityImg;
    }

    public String getActivityRewardInfoDesc() {
        return activityRewardInfoDesc;
    }

    public int getActivityType() {
        return activityType;
    }

    public int getApprovedSeats() {
        return approvedSeats;
    }

    public int getBodyColor() {
        return bodyColor;
    }

    public String getBugDate() {
        return bugDate;
    }

    public String getDisinfectDate() {
        return disinfectDate;
    }

    public int getDrivingRange() {
        return drivingRange;
    }

    public int getIsActivity() {
        return isActivity;
    }

    public int getIsDisplayCross() {
        return isDisplayCross;
    }

    public int getIsDisplayDriverInsurance() {
        return isDisplayDriverInsurance;
    }

    public int getIsDisplayInsurance() {
        return isDisplayInsurance;
    }

    public int getIsForceInsurance() {
        return isForceInsurance;
    }

    public int getIsNewActivity() {
        return isNewActivity;
    }

    public int getIsNightCar() {
        return isNightCar;
    }

    public int getMileage() {
        return mileage;
    }

    public String getNightCarDesc() {
        return nightCarDesc;
    }

    public int getNightCarPrice() {
        return nightCarPrice;
    }

    public String getOprerationOrgId() {
        return oprerationOrgId;
    }

    public String getPriceDesc() {
        return priceDesc;
    }

    public String getPriceNum() {
        return priceNum;
    }

    public String getPriceStr() {
        return priceStr;
    }

    public Integer getSoc() {
        return soc;
    }

    public int getStatus() {
        return status;
    }

    public String getVehicleModelName() {
        return vehicleModelName;
    }

    public int getVehicleModelSeq() {
        return vehicleModelSeq;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    /**
     * Divides by the double 1E6, so the fraction survives instead of being cut off as int division
     * would; latitude 31230416 and longitude 121473701 give LatLng(31.230416, 121.473701), and
     * with both unset the result is 0,0. A new LatLng is built on every call.
     */
    public LatLng getLatLng() {
        return new LatLng(latitude / 1E6, longitude / 1E6);
    }
}
