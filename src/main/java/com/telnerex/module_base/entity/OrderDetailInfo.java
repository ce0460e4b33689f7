/*
 * Holds the details of one order as a Serializable data object: vehicle, mileage and time figures,
 * amounts, share and ad texts, pickup and return shops, status codes and a list of PayItemDto
 * entries. Each getter and setter only returns or stores its field, with no validation or derived
 * values. The implicit no-argument constructor is the only way to create it, so every field starts
 * null or 0 until set.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape; any field change
 * makes previously serialized instances unreadable.
 */
public class OrderDetailInfo implements Serializable{

    private String orderSeq;
    private String vehicleNo;
    private int vehicleModelSeq;
    private String vehicleModelPic;
    /**
     * mileage, costTime and reduceCarbon are stored as plain ints without checks; unset values
     * read 0.
     */
    private int mileage;
    private int costTime;
    /**
     * orderAmount, orderTotalAmount and billAmount are independent floats: nothing here keeps one
     * equal to or derived from another, and float stores decimals approximately, so 0.1f is about
     * 0.10000000149.
     */
    private float orderAmount;
    private float orderTotalAmount;
    /**
     * trackHtml and displayTrack are stored separately; this class does not tie one to the other.
     */
    private String trackHtml;
    private int reduceCarbon;
    private int illegalStatus;
    private int displayTrack;
    private String shareTitle;
    private String shareContent;
    private String shareUrl;
    private String adPicture;
    private String adUrl;
    private long activityId;
    /**
     * Shop sequence numbers and shop names are set independently, so nothing here checks that a
     * name matches its seq.
     */
    private int pickupShopSeq;
    private String pickupShopName;
    private int returnShopSeq;
    private String returnShopName;
    /**
     * Return and pickup times are kept as text; nothing here parses them or checks that return
     * follows pickup.
     */
    private String returnDateTime;
    private String pickupDateTime;
    private int orderStatus;
    private float billAmount;

    /**
     * Serializing this object needs the list implementation and each PayItemDto element to be
     * serializable, otherwise NotSerializableException is thrown; a null list is written as null.
     */
    private List<PayItemDto> payItemDtoList;

    /**
     * Returns the stored list itself, not a copy, so adding or removing elements through the
     * result changes this object's list.
     */
    public List<PayItemDto> getPayItemDtoList() {
        return payItemDtoList;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show up
     * here.
     */
    public void setPayItemDtoList(List<PayItemDto> payItemDtoList) {
        this.payItemDtoList = payItemDtoList;
    }

    public String getOrderSeq() {
        return orderSeq;
    }

    public void setOrderSeq(String orderSeq) {
        this.orderSeq = orderSeq;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    public void setVehicleNo(String vehicleNo) {
        this.vehicleNo = vehicleNo;
    }

    public int getVehicleModelSeq() {
        return vehicleModelSeq;
    }

    public void setVehicleModelSeq(int vehicleModelSeq) {
        this.vehicleModelSeq = vehicleModelSeq;
    }

    public String getVehicleModelPic() {
        return vehicleModelPic;
    }

    public void setVehicleModelPic(String vehicleModelPic) {
        this.vehicleModelPic = vehicleModelPic;
    }

    public int getMileage() {
        return mileage;
    }

    public void setMileage(int mileage) {
        this.mileage = mileage;
    }

    public int getCostTime() {
        return costTime;
    }

    public void setCostTime(int costTime) {
        this.costTime = costTime;
    }

    public float getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(float orderAmount) {
        this.orderAmount = orderAmount;
    }

    public float getOrderTotalAmount() {
        return orderTotalAmount;
    }

    public void setOrderTotalAmount(float orderTotalAmount) {
        this.orderTotalAmount = orderTotalAmount;
    }

    public String getTrackHtml() {
        return trackHtml;
    }

    public void setTrackHtml(String trackHtml) {
        this.trackHtml = trackHtml;
    }

    public int getReduceCarbon() {
        return reduceCarbon;
    }

    public void setReduceCarbon(int reduceCarbon) {
        this.reduceCarbon = reduceCarbon;
    }

    public int getIllegalStatus() {
        return illegalStatus;
    }

    public void setIllegalStatus(int illegalStatus) {
        this.illegalStatus = illegalStatus;
    }

    public int getDisplayTrack() {
        return displayTrack;
    }

    public void setDisplayTrack(int displayTrack) {
        this.displayTrack = displayTrack;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getAdPicture() {
        return adPicture;
    }

    public void setAdPicture(String adPicture) {
        this.adPicture = adPicture;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    public long getActivityId() {
        return activityId;
    }

    public void setActivityId(long activityId) {
        this.activityId = activityId;
    }

    public int getPickupShopSeq() {
        return pickupShopSeq;
    }

    public void setPickupShopSeq(int pickupShopSeq) {
        this.pickupShopSeq = pickupShopSeq;
    }

    public String getPickupShopName() {
        return pickupShopName;
    }

    public void setPickupShopName(String pickupShopName) {
        this.pickupShopName = pickupShopName;
    }

    public int getReturnShopSeq() {
        return returnShopSeq;
    }

    public void setReturnShopSeq(int returnShopSeq) {
        this.returnShopSeq = returnShopSeq;
    }

    public String getReturnShopName() {
        return returnShopName;
    }

    public void setReturnShopName(String returnShopName) {
        this.returnShopName = returnShopName;
    }

    public String getReturnDateTime() {
        return returnDateTime;
    }

    public void setReturnDateTime(String returnDateTime) {
        this.returnDateTime = returnDateTime;
    }

    public String getPickupDateTime() {
        return pickupDateTime;
    }

    public void setPickupDateTime(String pickupDateTime) {
        this.pickupDateTime = pickupDateTime;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public float getBillAmount() {
        return billAmount;
    }

    public void setBillAmount(float billAmount) {
        this.billAmount = billAmount;
    }
}
