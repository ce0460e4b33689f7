/*
 * Wraps one shop seq int, default 0, with a plain getter and setter.
 */
package com.telnerex.module_base.entity;

public class VehicleShop {
    private int shopSeq;

    public int getShopSeq() {
        return shopSeq;
    }

    public void setShopSeq(int shopSeq) {
        this.shopSeq = shopSeq;
    }
}
