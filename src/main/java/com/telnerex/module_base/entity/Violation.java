/*
 * Gathers one record that ties a violation to a rental order, a vehicle and a risk order, as
 * private fields with one getter and setter pair each. Every setter overwrites its field with no
 * check, and no field is derived from another, so the object holds only what callers put in it.
 * Unset ints read 0, and unset strings and the image list read null. Times such as illegalTime,
 * payTime and updateTime stay as text, so any parsing or ordering happens in the code that reads
 * them.
 */
package com.telnerex.module_base.entity;

import java.util.List;

public class Violation {

    private int orderStatus;
    private String orderSeq;
    /**
     * illegalAmount and illegalPoint are ints while amount is a String; the class does not link
     * them, so setting one leaves the others unchanged.
     */
    private int illegalAmount;
    private String pickupShopName;
    private String vin;
    private String reviewResult;
    /**
     * isTitle is an int, not a boolean, so any value can be stored; this class attaches no meaning
     * to particular values.
     */
    private int isTitle;
    private String riskOrderSeq;
    private int voucherStatus;
    private String returnShopName;
    private String updateTime;
    private String illegalTime;
    private String amount;
    private String illegalPlace;
    /**
     * Declared with a wildcard, so callers can read elements only as Object and cannot add typed
     * items through the returned list.
     */
    private List<?> images;
    private String pickupDateTime;
    private int riskOrderType;
    private String returnDateTime;
    private String vehicleModelPic;
    private int payWay;
    private String engineId;
    private String vehicleNo;
    private int riskOrderStatus;
    private String payTime;
    private int illegalPoint;
    private int illegalStatus;
    private String vehicleModelName;
    private String illegalContent;
    /**
     * illegalSeq is an int while orderSeq and riskOrderSeq are Strings, so the sequence values
     * cannot be swapped for one another without conversion.
     */
    private int illegalSeq;

    /**
     * The accessors follow a different order from the field list; each pair still reads and writes
     * only its own field.
     */
    public String getRiskOrderSeq() {
        return riskOrderSeq;
    }

    public void setRiskOrderSeq(String riskOrderSeq) {
        this.riskOrderSeq = riskOrderSeq;
    }

    /**
     * Returns the text as stored, with no numeric formatting or rounding applied.
     */
    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getEngineId() {
        return engineId;
    }

    public void setEngineId(String engineId) {
        this.engineId = engineId;
    }

    public int getIllegalAmount() {
        return illegalAmount;
    }

    /**
     * Any int is accepted, including negative values.
     */
    public void setIllegalAmount(int illegalAmount) {
        this.illegalAmount = illegalAmount;
    }

    public String getIllegalContent() {
        return illegalContent;
    }

    public void setIllegalContent(String illegalContent) {
        this.illegalContent = illegalContent;
    }

    public String getIllegalPlace() {
        return illegalPlace;
    }

    public void setIllegalPlace(String illegalPlace) {
        this.illegalPlace = illegalPlace;
    }

    public int getIllegalPoint() {
        return illegalPoint;
    }

    public void setIllegalPoint(int illegalPoint) {
        this.illegalPoint = illegalPoint;
    }

    public int getIllegalSeq() {
        return illegalSeq;
    }

    public void setIllegalSeq(int illegalSeq) {
        this.illegalSeq = illegalSeq;
    }

    public int getIllegalStatus() {
        return illegalStatus;
    }

    public void setIllegalStatus(int illegalStatus) {
        this.illegalStatus = illegalStatus;
    }

    public String getIllegalTime() {
        return illegalTime;
    }

    public void setIllegalTime(String illegalTime) {
        this.illegalTime = illegalTime;
    }

    public String getOrderSeq() {
        return orderSeq;
    }

    public void setOrderSeq(String orderSeq) {
        this.orderSeq = orderSeq;
    }

    /**
     * orderStatus, illegalStatus, voucherStatus and riskOrderStatus are separate ints; setting one
     * never changes another.
     */
    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public int getPayWay() {
        return payWay;
    }

    public void setPayWay(int payWay) {
        this.payWay = payWay;
    }

    /**
     * pickupDateTime and returnDateTime are kept as separate strings; nothing here checks that the
     * return comes after the pickup.
     */
    public String getPickupDateTime() {
        return pickupDateTime;
    }

    public void setPickupDateTime(String pickupDateTime) {
        this.pickupDateTime = pickupDateTime;
    }

    public String getPickupShopName() {
        return pickupShopName;
    }

    public void setPickupShopName(String pickupShopName) {
        this.pickupShopName = pickupShopName;
    }

    public String getReturnDateTime() {
        return returnDateTime;
    }

    public void setReturnDateTime(String returnDateTime) {
        this.returnDateTime = returnDateTime;
    }

    public String getReturnShopName() {
        return returnShopName;
    }

    public void setReturnShopName(String returnShopName) {
        this.returnShopName = returnShopName;
    }

    public String getReviewResult() {
        return reviewResult;
    }

    public void setReviewResult(String reviewResult) {
        this.reviewResult = reviewResult;
    }

    public int getRiskOrderStatus() {
        return riskOrderStatus;
    }

    public void setRiskOrderStatus(int riskOrderStatus) {
        this.riskOrderStatus = riskOrderStatus;
    }

    public int getRiskOrderType() {
        return riskOrderType;
    }

    public void setRiskOrderType(int riskOrderType) {
        this.riskOrderType = riskOrderType;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getVehicleModelName() {
        return vehicleModelName;
    }

    public void setVehicleModelName(String vehicleModelName) {
        this.vehicleModelName = vehicleModelName;
    }

    public String getVehicleModelPic() {
        return vehicleModelPic;
    }

    public void setVehicleModelPic(String vehicleModelPic) {
        this.vehicleModelPic = vehicleModelPic;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    public void setVehicleNo(String vehicleNo) {
        this.vehicleNo = vehicleNo;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public int getVoucherStatus() {
        return voucherStatus;
    }

    public void setVoucherStatus(int voucherStatus) {
        this.voucherStatus = voucherStatus;
    }

    /**
     * Returns the same list reference that setImages stored, so changes made through it are seen
     * by every holder of this object.
     */
    public List<?> getImages() {
        return images;
    }

    /**
     * Stores the given reference as it is; passing null makes getImages return null.
     */
    public void setImages(List<?> images) {
        this.images = images;
    }

    public int getIsTitle() {
        return isTitle;
    }

    public void setIsTitle(int isTitle) {
        this.isTitle = isTitle;
    }
}
