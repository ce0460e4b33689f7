/*
 * Mutable holder of one shop's name, address, coordinates, opening and closing times, distance and
 * an int sequence number, with a plain getter and setter per field and no validation.
 */
package com.telnerex.module_base.entity;

public class ShopData {
    private String shopAdress;
    private String shopCloseTime;
    /**
     * Coordinates are strings, not numbers, and the setters accept any text including null, so
     * parsing and range checks fall to the caller.
     */
    private String shopLat;
    private String shopLon;
    private String shopName;
    private String shopOpenTime;
    /**
     * A primitive int, so an unset sequence number reads as 0 rather than null.
     */
    private int shopSeq;
    /**
     * Distance is also a string, stored as given and never derived from shopLat and shopLon by
     * this class.
     */
    private String shopDistance;

    public String getShopAdress() {
        return shopAdress;
    }

    public void setShopAdress(String shopAdress) {
        this.shopAdress = shopAdress;
    }

    public String getShopCloseTime() {
        return shopCloseTime;
    }

    public void setShopCloseTime(String shopCloseTime) {
        this.shopCloseTime = shopCloseTime;
    }

    public String getShopLat() {
        return shopLat;
    }

    public void setShopLat(String shopLat) {
        this.shopLat = shopLat;
    }

    public String getShopLon() {
        return shopLon;
    }

    public void setShopLon(String shopLon) {
        this.shopLon = shopLon;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopOpenTime() {
        return shopOpenTime;
    }

    public void setShopOpenTime(String shopOpenTime) {
        this.shopOpenTime = shopOpenTime;
    }

    public int getShopSeq() {
        return shopSeq;
    }

    public void setShopSeq(int shopSeq) {
        this.shopSeq = shopSeq;
    }

    public String getShopDistance() {
        return shopDistance;
    }

    public void setShopDistance(String shopDistance) {
        this.shopDistance = shopDistance;
    }
}
