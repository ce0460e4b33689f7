/*
 * Holds one record that combines order details (type, status, orderSeq, update time), vehicle
 * details (engineId, vin, vehicleNo, model name) and the same violation details that
 * IllegalInfoData carries. Here illegalSeq, illegalStatus and voucherStatus are ints, whereas
 * IllegalInfoData keeps them as Strings, so moving a record between the two requires conversion
 * and cannot copy these fields directly. Every member is a plain getter or setter with no checks,
 * so unset ints read 0 and unset references read null.
 */
package com.telnerex.module_base.entity;

import java.util.List;

public class IllegalInfoResult {

    /**
     * An unset orderType or orderStatus reads 0, the same as a stored 0.
     */
    private int orderType;
    private int orderStatus;
    private String engineId;
    private String vin;
    private String vehicleNo;
    private String vehicleModelName;
    private String orderSeq;
    private String updateTime;
    /**
     * An int here but a String in IllegalInfoData, so a non-numeric sequence cannot be stored in
     * this field.
     */
    private int illegalSeq;
    private String illegalTime;
    private String illegalPlace;
    private int illegalAmount;
    private int illegalPoint;
    private String illegalContent;
    /**
     * This class gives no meaning to the numeric codes; 0 is the default, so an unset status
     * cannot be told apart from a stored 0.
     */
    private int illegalStatus;
    private int voucherStatus;
    private String reviewResult;
    /**
     * A raw List, so its elements are untyped: a reader must cast each element, and a wrong cast
     * fails at run time rather than at compile time. Passing it to IllegalInfoData.setImages,
     * which takes List<String>, compiles only as an unchecked conversion.
     */
    private List images;
    private int imagesFlag;//有没有传办理凭证

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public int getImagesFlag() {
        return imagesFlag;
    }

    public void setImagesFlag(int imagesFlag) {
        this.imagesFlag = imagesFlag;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public int getIllegalSeq() {
        return illegalSeq;
    }

    public void setIllegalSeq(int illegalSeq) {
        this.illegalSeq = illegalSeq;
    }

    public String getIllegalTime() {
        return illegalTime;
    }

    public void setIllegalTime(String illegalTime) {
        this.illegalTime = illegalTime;
    }

    public String getIllegalPlace() {
        return illegalPlace;
    }

    public void setIllegalPlace(String illegalPlace) {
        this.illegalPlace = illegalPlace;
    }

    public int getIllegalAmount() {
        return illegalAmount;
    }

    public void setIllegalAmount(int illegalAmount) {
        this.illegalAmount = illegalAmount;
    }

    public int getIllegalPoint() {
        return illegalPoint;
    }

    public void setIllegalPoint(int illegalPoint) {
        this.illegalPoint = illegalPoint;
    }

    public String getIllegalContent() {
        return illegalContent;
    }

    public void setIllegalContent(String illegalContent) {
        this.illegalContent = illegalContent;
    }

    public int getIllegalStatus() {
        return illegalStatus;
    }

    public void setIllegalStatus(int illegalStatus) {
        this.illegalStatus = illegalStatus;
    }

    public int getVoucherStatus() {
        return voucherStatus;
    }

    public void setVoucherStatus(int voucherStatus) {
        this.voucherStatus = voucherStatus;
    }

    public List getImages() {
        return images;
    }

    public void setImages(List images) {
        this.images = images;
    }

    public String getReviewResult() {
        return reviewResult;
    }

    public void setReviewResult(String reviewResult) {
        this.reviewResult = reviewResult;
    }

    public String getEngineId() {
        return engineId;
    }

    public void setEngineId(String engineId) {
        this.engineId = engineId;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    public void setVehicleNo(String vehicleNo) {
        this.vehicleNo = vehicleNo;
    }

    public String getVehicleModelName() {
        return vehicleModelName;
    }

    public void setVehicleModelName(String vehicleModelName) {
        this.vehicleModelName = vehicleModelName;
    }

    public String getOrderSeq() {
        return orderSeq;
    }

    public void setOrderSeq(String orderSeq) {
        this.orderSeq = orderSeq;
    }
}
