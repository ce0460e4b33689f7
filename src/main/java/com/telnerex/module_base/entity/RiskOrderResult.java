/*
 * Read-only record linking an orderSeq to a riskOrderSeq, with vehicle details, pickup and return
 * shops and times, and illegal-prefixed amount, point, place, time and content fields. No field
 * has a setter and no constructor assigns them, so every value comes from reflective population or
 * stays at 0 or null. Status and type fields are plain ints whose meanings are not defined in this
 * class.
 */
package com.telnerex.module_base.entity;

public class RiskOrderResult {
    /**
     * amount and illegalAmount are separate floats that the class never combines, so any total
     * must be computed by the caller.
     */
    private float amount;
    private String orderSeq;
    private int orderStatus;
    private int orderType;
    private int riskOrderStatus;
    private String updateTime;
    private String vehicleModelName;
    private String vehicleNo;
    private String engineId;
    private float illegalAmount;
    private String illegalContent;
    private String illegalPlace;
    /**
     * An int that defaults to 0, which is indistinguishable from an explicit 0.
     */
    private int illegalPoint;
    /**
     * All times here are strings, including updateTime, pickupDateTime and illegalTime, so
     * comparing them needs parsing, and no format is fixed by this class.
     */
    private String illegalTime;
    private int payWay;
    private String pickupDateTime;
    private String pickupShopName;
    private String returnDateTime;
    private String returnShopName;
    /**
     * riskOrderSeq and orderSeq are both text identifiers, with no link between them enforced
     * here.
     */
    private String riskOrderSeq;
    private int riskOrderType;
    private String vin;

    public float getAmount() {
        return amount;
    }

    public String getOrderSeq() {
        return orderSeq;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public int getOrderType() {
        return orderType;
    }

    public int getRiskOrderStatus() {
        return riskOrderStatus;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getVehicleModelName() {
        return vehicleModelName;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    public String getEngineId() {
        return engineId;
    }

    public float getIllegalAmount() {
        return illegalAmount;
    }

    public String getIllegalContent() {
        return illegalContent;
    }

    public String getIllegalPlace() {
        return illegalPlace;
    }

    public int getIllegalPoint() {
        return illegalPoint;
    }

    public String getIllegalTime() {
        return illegalTime;
    }

    public int getPayWay() {
        return payWay;
    }

    public String getPickupDateTime() {
        return pickupDateTime;
    }

    public String getPickupShopName() {
        return pickupShopName;
    }

    public String getReturnDateTime() {
        return returnDateTime;
    }

    public String getReturnShopName() {
        return returnShopName;
    }

    public String getRiskOrderSeq() {
        return riskOrderSeq;
    }

    public int getRiskOrderType() {
        return riskOrderType;
    }

    public String getVin() {
        return vin;
    }
}
