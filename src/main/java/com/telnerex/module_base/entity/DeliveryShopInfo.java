/*
 * Holds the shop linked to a delivery task: its name, sequence, address, phone and delivery price.
 * It is nested in DeliverCarInfo and built either complete or empty.
 */
package com.telnerex.module_base.entity;

/**
 * 网点信息
 */
public class DeliveryShopInfo {
    private String shopName;
    /**
     * The sequence is a String here, while ConfirmReturn stores shopSeq as an int, so matching the
     * two needs a conversion.
     */
    private String shopSeq;
    private String shopAddress;
    private String shopMobilePhone;
    /**
     * This is a float that is stored exactly as given; the class puts no range or sign check on
     * it.
     */
    private float sendVehiclePriceAmount;

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopSeq() {
        return shopSeq;
    }

    public void setShopSeq(String shopSeq) {
        this.shopSeq = shopSeq;
    }

    public String getShopAddress() {
        return shopAddress;
    }

    public void setShopAddress(String shopAddress) {
        this.shopAddress = shopAddress;
    }

    public String getShopMobilePhone() {
        return shopMobilePhone;
    }

    public void setShopMobilePhone(String shopMobilePhone) {
        this.shopMobilePhone = shopMobilePhone;
    }

    public float getSendVehiclePriceAmount() {
        return sendVehiclePriceAmount;
    }

    public void setSendVehiclePriceAmount(float sendVehiclePriceAmount) {
        this.sendVehiclePriceAmount = sendVehiclePriceAmount;
    }

    /**
     * Assigns all five fields in parameter order. The no-arg constructor instead leaves the
     * Strings null and the amount at 0.
     */
    public DeliveryShopInfo(String shopName, String shopSeq, String shopAddress, String shopMobilePhone, float sendVehiclePriceAmount) {
        this.shopName = shopName;
        this.shopSeq = shopSeq;
        this.shopAddress = shopAddress;
        this.shopMobilePhone = shopMobilePhone;
        this.sendVehiclePriceAmount = sendVehiclePriceAmount;
    }

    public DeliveryShopInfo() {
    }
}
