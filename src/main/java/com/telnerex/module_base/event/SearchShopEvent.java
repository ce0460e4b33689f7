/*
 * Event carrying an integer shopSeq and a destination LatLng, both public and set by its single
 * constructor. It also declares private orgId, operatorId, stationId, stationName and stationSeq
 * strings with getters, and that constructor leaves them null.
 */
package com.telnerex.module_base.event;

import com.baidu.mapapi.model.LatLng;
import com.telnerex.mylibrary.event.IEvent;

public class SearchShopEvent implements IEvent {
    public LatLng desLatLng;
    private String operatorId;
    private String orgId;
    private String stationId;
    private String stationName;
    private String stationSeq;
    public int shopSeq;

    public SearchShopEvent(int shopSeq, LatLng desLatLng) {
        this.shopSeq = shopSeq;
        this.desLatLng = desLatLng;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getStationId() {
        return stationId;
    }

    public String getStationName() {
        return stationName;
    }

    public String getStationSeq() {
        return stationSeq;
    }
}
