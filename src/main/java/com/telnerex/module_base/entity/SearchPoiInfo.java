/*
 * Mutable holder of a point's name, address, coordinates and an isTitle int, with a getter and
 * setter per field except updatedTime, which can be set but is not returned by any method here.
 */
package com.telnerex.module_base.entity;

public class SearchPoiInfo {
    private String poiAddress;
    private String poiName;
    /**
     * Latitude and longitude are strings, so callers must parse them before any arithmetic, and an
     * unset value is null rather than 0.
     */
    private String lat;
    private String lng;
    private int isTitle;
    private String updatedTime;

    public String getPoiAddress() {
        return poiAddress;
    }

    public void setPoiAddress(String poiAddress) {
        this.poiAddress = poiAddress;
    }

    public String getPoiName() {
        return poiName;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public int getIsTitle() {
        return isTitle;
    }

    public void setIsTitle(int isTitle) {
        this.isTitle = isTitle;
    }

    public void setUpdatedTime(String updatedTime) {
        this.updatedTime = updatedTime;
    }
}
