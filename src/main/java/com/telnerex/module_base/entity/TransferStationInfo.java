/*
 * Read-only holder of a shop address and name; with no setters, both stay null unless written from
 * outside.
 */
package com.telnerex.module_base.entity;

public class TransferStationInfo {
    private String shopAddress;
    private String shopName;

    public String getShopAddress() {
        return shopAddress;
    }

    public String getShopName() {
        return shopName;
    }
}
