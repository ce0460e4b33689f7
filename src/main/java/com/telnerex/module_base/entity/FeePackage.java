/*
 * Serializable bean describing one price package: availability and best-match flags, identity and
 * type codes, and display strings for name, time and price. It has no declared constructor and no
 * logic. An instance is filled entirely through its setters, with booleans false, numbers 0 and
 * strings null until set.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

public class FeePackage implements Serializable {

    /**
     * Both booleans are read through isAvailable and isBestMatch rather than get-prefixed getters,
     * which matters to code that looks accessors up by name.
     */
    private boolean available;
    private boolean bestMatch;
    private int packageType;
    /**
     * A long identifier, so values above Integer.MAX_VALUE (2147483647) fit without truncation.
     */
    private long packageId;
    private String appDisplayName;
    private String packageTimeDesc;
    private String priceDesc;
    /**
     * price and startPrice are kept as strings while reduceAmount and dayPrice are ints, so
     * callers must parse the strings before doing arithmetic with the int amounts.
     */
    private String price;
    private int reduceAmount;
    private int dayPrice;
    private String startPriceDesc;
    private String startPrice;
    /**
     * This int flag is stored separately from the boolean bestMatch; setting one never changes the
     * other.
     */
    private int isBest;
    private int pricePackageType;
    private int feeType;

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public boolean isBestMatch() {
        return bestMatch;
    }

    public void setBestMatch(boolean bestMatch) {
        this.bestMatch = bestMatch;
    }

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

    public int getIsBest() {
        return isBest;
    }

    public void setIsBest(int isBest) {
        this.isBest = isBest;
    }

    public int getPricePackageType() {
        return pricePackageType;
    }

    public void setPricePackageType(int pricePackageType) {
        this.pricePackageType = pricePackageType;
    }


    public int getFeeType() {
        return feeType;
    }

    public void setFeeType(int feeType) {
        this.feeType = feeType;
    }
}
