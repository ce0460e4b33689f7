/*
 * Describes one standard package offer: its id, display name, duration text, tag text, price,
 * reduction, day-price unit, starting price and type. It is a plain bean with only the implicit
 * no-argument constructor, so every value comes in through setters, and unset fields read null or
 * 0.
 */
package com.telnerex.module_base.entity;

/**
 *标准套餐
 */

public class StandardAmount {
    /**
     * 价格ID
     */
    private long packageId;
    /**
     * 价格名称
     */
    private String appDisplayName;
    /**
     * 标准套餐时长
     */
    private String packageTimeDesc;
    /**
     * 标签描述
     */
    private String priceDesc;
    /**
     * 价格
     */
    private String price;
    /**
     * 立减金额
     */
    private int reduceAmount;
    /**
     * 套餐价格计算日单位
     */
    private int dayPrice;

    /**
     * Set and read separately from startPrice; nothing keeps the two in step.
     */
    private String startPriceDesc;
    /**
     * 起步价
     */
    private String startPrice;

    /**
     * 套餐类别
     */
    private int packageType;

    public int getPackageType() {
        return packageType;
    }

    public void setPackageType(int packageType) {
        this.packageType = packageType;
    }

    /**
     * packageId is a long, so ids beyond the int range are kept intact.
     */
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

    /**
     * price and startPrice are Strings here, while reduceAmount and dayPrice are ints, so any
     * arithmetic across them needs parsing first; this class does none.
     */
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
