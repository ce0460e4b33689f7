/*
 * Holds one standard package configuration as numbers and texts: service type; day, time and
 * mileage unit prices; start price and start minutes; minimum time unit; time reduction; and a
 * time-limit flag. The fields are declared in scattered places, but each has one getter and one
 * setter. With no constructor declared, all numbers start at 0 and all texts at null.
 */
package com.telnerex.module_base.entity;

/**
 *标准套餐配置
 */

public class StandardConfigurationDTO {

    private int serviceType;
    private float dayPrice;
    private float mileageUnitPrice;
    private int isLimitTime;
    private float timeUnitPrice;
    private int startMinute;

    public int getServiceType() {
        return serviceType;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    /**
     * dayPrice is a float here but an int in StandardAmount, so copying it across with an int cast
     * drops any fraction; for example, 12.5 becomes 12.
     */
    public float getDayPrice() {
        return dayPrice;
    }

    public void setDayPrice(float dayPrice) {
        this.dayPrice = dayPrice;
    }

    public float getTimeUnitPrice() {
        return timeUnitPrice;
    }

    public void setTimeUnitPrice(float timeUnitPrice) {
        this.timeUnitPrice = timeUnitPrice;
    }



    public float getMileageUnitPrice() {
        return mileageUnitPrice;
    }

    public void setMileageUnitPrice(float mileageUnitPrice) {
        this.mileageUnitPrice = mileageUnitPrice;
    }

    private int minimumTimeUnit;

    public int getMinimumTimeUnit() {
        return minimumTimeUnit;
    }

    public void setMinimumTimeUnit(int minimumTimeUnit) {
        this.minimumTimeUnit = minimumTimeUnit;
    }

    public int getIsLimitTime() {
        return isLimitTime;
    }

    public void setIsLimitTime(int isLimitTime) {
        this.isLimitTime = isLimitTime;
    }

    /**
     * startPrice is a float here, while StandardAmount keeps it as a String, so moving it between
     * the two needs formatting or parsing.
     */
    public float getStartPrice() {
        return startPrice;
    }

    public void setStartPrice(float startPrice) {
        this.startPrice = startPrice;
    }

    private float startPrice;

    public int getStartMinute() {
        return startMinute;
    }

    public void setStartMinute(int startMinute) {
        this.startMinute = startMinute;
    }

    public int getTimeReduce() {
        return timeReduce;
    }

    public void setTimeReduce(int timeReduce) {
        this.timeReduce = timeReduce;
    }

    private int timeReduce;
    private String startPriceDesc;

    public String getStartPriceDesc() {
        return startPriceDesc;
    }

    public void setStartPriceDesc(String startPriceDesc) {
        this.startPriceDesc = startPriceDesc;
    }

    public String getPriceDesc() {
        return priceDesc;
    }

    public void setPriceDesc(String priceDesc) {
        this.priceDesc = priceDesc;
    }

    private String priceDesc;

    /**
     * price, by contrast, stays a String, so it cannot be used alongside the float prices above
     * without parsing.
     */
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    private String price;
}
