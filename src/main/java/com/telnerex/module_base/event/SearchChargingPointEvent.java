/*
 * Event holding station data, built by one of two constructors: a station id with a LatLng and an
 * input type, or orgId, operatorId, stationId, stationName and stationSeq with the input type. Any
 * field that the chosen constructor leaves out stays null.
 */
package com.telnerex.module_base.event;

import com.baidu.mapapi.model.LatLng;
import com.telnerex.mylibrary.event.IEvent;

public class SearchChargingPointEvent implements IEvent {
    private String inputType;
    private String operatorId;
    private String orgId;
    private String stationId;
    private String stationName;
    private String stationSeq;
    private LatLng latLng;

    /**
     * With this form, orgId, operatorId, stationName and stationSeq remain null.
     */
    public SearchChargingPointEvent(String stationId, LatLng latLng, String inputType) {
        this.stationId = stationId;
        this.latLng = latLng;
        this.inputType = inputType;
    }

    /**
     * With this form, latLng remains null.
     */
    public SearchChargingPointEvent(String orgId, String operatorId, String stationId, String stationName, String stationSeq, String inputType) {
        this.orgId = orgId;
        this.operatorId = operatorId;
        this.stationId = stationId;
        this.stationName = stationName;
        this.stationSeq = stationSeq;
        this.inputType = inputType;
    }

    public String getInputType() {
        return inputType;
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
