/*
 * Holds one shop's address, opening and closing times, coordinates, distance and sequence number
 * as a Serializable data object; each getter and setter only returns or stores its field, and the
 * implicit no-argument constructor leaves strings null and ints 0.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

/**
 * Without a declared serialVersionUID the JVM derives one from the fields, so changing them breaks
 * reading instances serialized earlier.
 */
public class NearShop implements Serializable {

    private String shopAdress;
    private String shopCloseTime;
    private int shopDistance;
    /**
     * Coordinates are kept as text; any numeric use needs parsing by the caller, and
     * Double.parseDouble throws on null or non-numeric input.
     */
    private String shopLat;
    private String shopLon;
    private String shopName;
    private String shopOpenTime;
    private int shopSeq;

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

    public int getShopDistance() {
        return shopDistance;
    }

    public void setShopDistance(int shopDistance) {
        this.shopDistance = shopDistance;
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
}
