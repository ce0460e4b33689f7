/*
 * Describes one price package offered as the best deal: id, type, display name, time and price
 * descriptions, price, starting price, a reduction and a per-day price. Prices and their
 * descriptions are strings ready to display, while the reduction and per-day price are
 * whole-number ints. It has no logic beyond accessors.
 */
package com.telnerex.module_base.entity;

import com.google.gson.annotations.SerializedName;

public class BestAmount {

    private long packageId;
    /**
     * The JSON key "pricePackageType" fills this field, so renaming the field does not change
     * which JSON value it gets.
     */
    @SerializedName("pricePackageType")
    private int packageType;
    private String appDisplayName;//价格方案的名称如：日租199元，月租2999元
    private String packageTimeDesc;//使用时间为 10:00-23:59
    private String priceDesc;//价格说明 如：1.5元/公里
    /**
     * Price kept as a display string, not a number; callers that compute with it must parse it.
     */
    private String price;//价格，单位元如：49元、2919元
    private String startPriceDesc;//起步价说明，如：20.00 -2.00
    private String startPrice;//起步价 如 20.00
    /**
     * An int, so only whole amounts are held; a fractional value cannot be stored here.
     */
    private int reduceAmount;//优惠金额 如：减免2元
    /**
     * Per-day price also held as an int, so it too holds whole amounts only.
     */
    private int dayPrice;//每天优惠价格,用户传参

    public int getPackageType() {
        return packageType;
    }

    public void setPackageType(int packageType) {
        this.packageType = packageType;
    }

    public long getPackageId() {
        return packageId;
    }

    public void setPackageId(long packageId) {
        this.packageId = packageId;
    }

    public String getAppDisplayName() {
        return appDisplayName;
    }

    public void setAppDisplayName(String appDisplayName) {
        this.appDisplayName = appDisplayName;
    }

    public String getPackageTimeDesc() {
        return packageTimeDesc;
    }

    public void setPackageTimeDesc(String packageTimeDesc) {
        this.packageTimeDesc = packageTimeDesc;
    }

    public String getPriceDesc() {
        return priceDesc;
    }

    public void setPriceDesc(String priceDesc) {
        this.priceDesc = priceDesc;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getReduceAmount() {
        return reduceAmount;
    }

    public void setReduceAmount(int reduceAmount) {
        this.reduceAmount = reduceAmount;
    }

    public int getDayPrice() {
        return dayPrice;
    }

    public void setDayPrice(int dayPrice) {
        this.dayPrice = dayPrice;
    }

    public String getStartPriceDesc() {
        return startPriceDesc;
    }

    public void setStartPriceDesc(String startPriceDesc) {
        this.startPriceDesc = startPriceDesc;
    }

    public String getStartPrice() {
        return startPrice;
    }

    public void setStartPrice(String startPrice) {
        this.startPrice = startPrice;
    }
}
