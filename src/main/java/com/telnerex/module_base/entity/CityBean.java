/*
 * A Serializable city record with boxed Double coordinates, which may be null and throw if
 * unboxed, plus district fields that are public and have no accessors.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

public class CityBean implements Serializable {
    private String cityName;
    /**
     * Boxed, so a missing coordinate stays null rather than 0.0; check for null before using it as
     * a double.
     */
    private Double latitude;
    private Double longitude;
    private int cityId;
    public String districtCode;
    public String districtName;
    public String districtPid;
    /**
     * fatherId and versionNo have setters only, and nothing here reads them.
     */
    private int fatherId;
    private String versionNo;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setFatherId(int fatherId) {
        this.fatherId = fatherId;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }
}
