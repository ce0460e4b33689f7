/*
 * Holds one snapshot of rerent card data: order sequence, status, overtime values, rerent time,
 * vehicle model name, bill id and two time strings. All fields are public and set only by the
 * nine-argument constructor.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * 加载续租卡片数据
 */
public class RerentCardDataEvent implements IEvent {
    public String orderSeq;
    public int status;
    public int overTime;
    public String overLength;
    public long reRentTime;
    public String vehicleModelName;
    public long billId;
    public String reRentReturnCarTime;
    public String planReturnDateTime;

    /**
     * Callers must keep this argument order. Several neighbours share a type, such as orderSeq,
     * overLength and vehicleModelName (all String) or reRentTime and billId (both long), so
     * swapping them still compiles but stores wrong data.
     */
    public RerentCardDataEvent(String orderSeq, int status, int overTime, String overLength, long reRentTime, String vehicleModelName, long billId, String reRentReturnCarTime, String planReturnDateTime) {
        this.orderSeq = orderSeq;
        this.status = status;
        this.overTime = overTime;
        this.overLength = overLength;
        this.reRentTime = reRentTime;
        this.vehicleModelName = vehicleModelName;
        this.billId = billId;
        this.reRentReturnCarTime = reRentReturnCarTime;
        this.planReturnDateTime = planReturnDateTime;
    }
}
