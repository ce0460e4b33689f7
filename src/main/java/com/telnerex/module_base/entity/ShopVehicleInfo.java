/*
 * Pairs one store's info with the list of vehicles at that store; no constructor is declared, so
 * both start null, and the getter returns the list itself, not a copy.
 */
package com.telnerex.module_base.entity;

import java.util.List;

/**
 *门店车辆信息
 */
public class ShopVehicleInfo {
    private ShopInfo shopInfo;
    private List<Vehicle> vehicleListInfo;

    public ShopInfo getShopInfo() {
        return shopInfo;
    }

    public void setShopInfo(ShopInfo shopInfo) {
        this.shopInfo = shopInfo;
    }

    public List<Vehicle> getVehicleListInfo() {
        return vehicleListInfo;
    }

    public void setVehicleListInfo(List<Vehicle> vehicleListInfo) {
        this.vehicleListInfo = vehicleListInfo;
    }
}
