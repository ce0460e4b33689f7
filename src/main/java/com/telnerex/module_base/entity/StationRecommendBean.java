/*
 * Read-only holder for one recommended station: a sequence id, name, address, hours, distance and
 * travel time, fees, charger counts, labels and two coordinate pairs. Every field is private with
 * a getter and no setter or constructor, so a plain new instance returns null for strings and the
 * list, and 0 for numbers.
 */
package com.telnerex.module_base.entity;

import java.util.List;
import java.util.Map;

public class StationRecommendBean {
    private String stationSeq;
    private String address;
    private String busineHours;
    private String distances;
    /**
     * Idle and total charger counts are separate ints, with no check that idle stays at or below
     * the total.
     */
    private int fastChargerIdle;
    private int fastChargerSum;
    /**
     * feeNow is a double while parkingFee is a String, so only feeNow can be used in arithmetic
     * without parsing.
     */
    private double feeNow;
    /**
     * getLabelList returns this same list rather than a copy, so changes a caller makes to it show
     * up here; it may be null.
     */
    private List<Map<String,Object>> labelList;
    private String orderTime;
    private String orgLogo;
    private String parkingFee;
    private String picture;
    private int slowChargerIdle;
    private int slowChargerSum;
    /**
     * Plain and Gcj coordinate pairs are independent fields; nothing here converts one into the
     * other, so callers pick the pair their map expects.
     */
    private double stationLat;
    private double stationLatGcj;
    private double stationLng;
    private double stationLngGcj;
    private String stationName;
    private String travelTime;

    public String getStationSeq() {
        return stationSeq;
    }

    public String getAddress() {
        return address;
    }

    public String getBusineHours() {
        return busineHours;
    }

    public String getDistances() {
        return distances;
    }

    public int getFastChargerIdle() {
        return fastChargerIdle;
    }

    public int getFastChargerSum() {
        return fastChargerSum;
    }

    public double getFeeNow() {
        return feeNow;
    }

    public List<Map<String,Object>> getLabelList() {
        return labelList;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public String getOrgLogo() {
        return orgLogo;
    }

    public String getParkingFee() {
        return parkingFee;
    }

    public String getPicture() {
        return picture;
    }

    public int getSlowChargerIdle() {
        return slowChargerIdle;
    }

    public int getSlowChargerSum() {
        return slowChargerSum;
    }

    public double getStationLat() {
        return stationLat;
    }

    public double getStationLatGcj() {
        return stationLatGcj;
    }

    public double getStationLng() {
        return stationLng;
    }

    public double getStationLngGcj() {
        return stationLngGcj;
    }

    public String getStationName() {
        return stationName;
    }

    public String getTravelTime() {
        return travelTime;
    }
}
