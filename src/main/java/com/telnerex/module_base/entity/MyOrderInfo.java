/*
 * Carries one order as a plain data holder: each private field has a matching getter and setter
 * that only stores or returns it, with no validation and no derived values. The thirteen-argument
 * constructor fills the core order fields, and the empty one leaves everything at Java defaults
 * for callers that fill the object through setters. It implements Serializable, so Java
 * serialization writes every field, including the referenced MyOrderBillInfo object.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding, removing
 * or retyping a field changes it, and streams written before the change then fail to read back
 * with InvalidClassException.
 */
public class MyOrderInfo implements Serializable {
    private String orderSeq;
    /**
     * Status, type and count fields are plain ints that nothing here range-checks; any left unset
     * read as 0.
     */
    private int orderStatus;
    private int orderType;
    /**
     * Held as a float, so decimal amounts are approximate: 0.1f is stored as about 0.10000000149,
     * and sums of many amounts can drift by such fractions.
     */
    private float realAmount;
    private String vehicleNo;
    private String appVehicleModelName;
    /**
     * Date-time fields, sortTime included, are kept as text; nothing in this class parses them or
     * checks their format.
     */
    private String pickupDateTime;
    private String returnDateTime;
    private String pickupShopName;
    private String returnShopName;
    private String updatedTime;
    private int illegalStatus;
    private int appealStatus;
    private int returnShopSeq;
    private String createdTime;
    /**
     * Java serialization of an order with a non-null billPrice throws NotSerializableException
     * unless MyOrderBillInfo is itself serializable.
     */
    private MyOrderBillInfo billPrice;
    private int unReturn;// 未归还单数
    private int unPayBill;// 未支付账单数
    private String playReturnDateTime;
    private String playReturnShopName;
    private String sortTime;

    /**
     * Returns the stored bill object itself rather than a copy; it is null until setBillPrice
     * runs, since neither constructor fills it.
     */
    public MyOrderBillInfo getBillPrice() {
        return billPrice;
    }

    public void setBillPrice(MyOrderBillInfo billPrice) {
        this.billPrice = billPrice;
    }

    public String getPlayReturnDateTime() {
        return playReturnDateTime;
    }

    public void setPlayReturnDateTime(String playReturnDateTime) {
        this.playReturnDateTime = playReturnDateTime;
    }

    public String getPlayReturnShopName() {
        return playReturnShopName;
    }

    public void setPlayReturnShopName(String playReturnShopName) {
        this.playReturnShopName = playReturnShopName;
    }

    public int getUnReturn() {
        return unReturn;
    }

    public void setUnReturn(int unReturn) {
        this.unReturn = unReturn;
    }

    public int getUnPayBill() {
        return unPayBill;
    }

    public void setUnPayBill(int unPayBill) {
        this.unPayBill = unPayBill;
    }

    public String getSortTime() {
        return sortTime;
    }

    public void setSortTime(String sortTime) {
        this.sortTime = sortTime;
    }

    public String getOrderSeq() {
        return orderSeq;
    }

    public void setOrderSeq(String orderSeq) {
        this.orderSeq = orderSeq;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public float getRealAmount() {
        return realAmount;
    }

    public void setRealAmount(float realAmount) {
        this.realAmount = realAmount;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    public void setVehicleNo(String vehicleNo) {
        this.vehicleNo = vehicleNo;
    }

    public String getAppVehicleModelName() {
        return appVehicleModelName;
    }

    public void setAppVehicleModelName(String appVehicleModelName) {
        this.appVehicleModelName = appVehicleModelName;
    }

    public String getPickupDateTime() {
        return pickupDateTime;
    }

    public void setPickupDateTime(String pickupDateTime) {
        this.pickupDateTime = pickupDateTime;
    }

    public String getReturnDateTime() {
        return returnDateTime;
    }

    public void setReturnDateTime(String returnDateTime) {
        this.returnDateTime = returnDateTime;
    }

    public String getPickupShopName() {
        return pickupShopName;
    }

    public void setPickupShopName(String pickupShopName) {
        this.pickupShopName = pickupShopName;
    }

    public String getReturnShopName() {
        return returnShopName;
    }

    public void setReturnShopName(String returnShopName) {
        this.returnShopName = returnShopName;
    }

    public String getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedTime(String updatedTime) {
        this.updatedTime = updatedTime;
    }

    public int getIllegalStatus() {
        return illegalStatus;
    }

    public void setIllegalStatus(int illegalStatus) {
        this.illegalStatus = illegalStatus;
    }

    public int getAppealStatus() {
        return appealStatus;
    }

    public void setAppealStatus(int appealStatus) {
        this.appealStatus = appealStatus;
    }

    public int getReturnShopSeq() {
        return returnShopSeq;
    }

    public void setReturnShopSeq(int returnShopSeq) {
        this.returnShopSeq = returnShopSeq;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    /**
     * Arguments are positional and several neighbours share a type: vehicleNo, appVehicleModelName
     * and the four pickup and return strings are adjacent Strings, so swapping two compiles
     * silently. returnShopSeq, createdTime, billPrice, unReturn, unPayBill, playReturnDateTime,
     * playReturnShopName and sortTime are not parameters and keep null or 0 until their setters
     * run.
     */
    public MyOrderInfo(String orderSeq, int orderStatus, int orderType, float realAmount, String vehicleNo, String appVehicleModelName
            , String pickupDateTime, String returnDateTime, String pickupShopName, String returnShopName, String updatedTime, int illegalStatus, int appealStatus) {
        this.orderSeq = orderSeq;
        this.orderStatus = orderStatus;
        this.orderType = orderType;
        this.realAmount = realAmount;
        this.vehicleNo = vehicleNo;
        this.appVehicleModelName = appVehicleModelName;
        this.pickupDateTime = pickupDateTime;
        this.returnDateTime = returnDateTime;
        this.pickupShopName = pickupShopName;
        this.returnShopName = returnShopName;
        this.updatedTime = updatedTime;
        this.illegalStatus = illegalStatus;
        this.appealStatus = appealStatus;
    }

    /**
     * Leaves every field at its default: null for references, 0 for ints and 0.0f for realAmount.
     */
    public MyOrderInfo() {
    }
}
