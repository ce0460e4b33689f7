/*
 * Serializable bean holding a station's live charger counts, split into fast and slow idle and
 * total numbers, plus an order time, a fee and the station sequence. It declares no constructor,
 * so only Java's default one exists, and every value arrives through the setters.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

public class DynamicInfo implements Serializable {

    /**
     * Idle and total counts are independent ints; the class does not check that an idle count
     * stays within its total.
     */
    private int fastChargerIdle;
    private int fastChargerSum;
    private int slowChargerIdle;    //慢充空闲数
    private int slowChargerSum; //慢充总数
    private String orderTime;
    private float fee;
    private String stationSeq;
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

    public String getStationSeq() {
        return stationSeq;
    }

    public void setStationSeq(String stationSeq) {
        this.stationSeq = stationSeq;
    }
}
