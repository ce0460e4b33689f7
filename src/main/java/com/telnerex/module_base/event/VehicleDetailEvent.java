/*
 * Event pairing a list of VehicleDetail with an int code; both are stored as passed and read
 * through public fields.
 */
package com.telnerex.module_base.event;

import com.telnerex.module_base.entity.VehicleDetail;
import com.telnerex.mylibrary.event.IEvent;

import java.util.List;

/**
 * @describe 车辆详情接口返回触发此事件
 */
public class VehicleDetailEvent implements IEvent {

    public List<VehicleDetail> vehicleDetails;

    /**
     * Status code supplied by whoever posts the event; this class gives its values no meaning.
     */
    public int code;

    public VehicleDetailEvent(List<VehicleDetail> vehicleDetails, int code) {

        this.vehicleDetails = vehicleDetails;

        this.code  = code;

    }
}
