/*
 * Groups a type code, a distance, a cross-region fee, a vehicle count and two ShopInfo references,
 * each reached only through a plain getter and setter; the implicit no-argument constructor leaves
 * numbers 0 and references null.
 */
package com.telnerex.module_base.entity;

public class NearbyReturnBean {

    private int type;
    private long distance;
    private int crossRegionFee;
    /**
     * shopInfo and shopDetailInfoDto are independent fields of the same type; setting one leaves
     * the other null, so readers must check whichever one they use.
     */
    private ShopInfo shopInfo;
    private ShopInfo shopDetailInfoDto;
    private long vehicleNum;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getDistance() {
        return distance;
    }

    public void setDistance(long distance) {
        this.distance = distance;
    }

    public int getCrossRegionFee() {
        return crossRegionFee;
    }

    public void setCrossRegionFee(int crossRegionFee) {
        this.crossRegionFee = crossRegionFee;
    }

    public ShopInfo getShopInfo() {
        return shopInfo;
    }

    public void setShopInfo(ShopInfo shopInfo) {
        this.shopInfo = shopInfo;
    }

    public ShopInfo getShopDetailInfoDto() {
        return shopDetailInfoDto;
    }

    public void setShopDetailInfoDto(ShopInfo shopDetailInfoDto) {
        this.shopDetailInfoDto = shopDetailInfoDto;
    }

    public long getVehicleNum() {
        return vehicleNum;
    }

    public void setVehicleNum(long vehicleNum) {
        this.vehicleNum = vehicleNum;
    }
}
