/*
 * Holds the payment breakdown for one vehicle use: time and distance figures, the amount actually
 * paid, coupon and coin deductions, prepaid amounts, a list of DetailInfo line items and a bill
 * payment id. Each field is read and written through its own getter and setter, with no checks and
 * no derived values. Because the class is Serializable, an instance can go through Java
 * serialization only if every DetailInfo in its list can as well.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 用车支付明细
 */
public class PaymentDetailsInfo implements Serializable{

    private int costTime;//用车时间
    private float realPayment;//实付金额
    /**
     * The setter and the constructor store the caller's list reference itself, so later changes to
     * that list show through getDetails(). A null list is kept as null.
     */
    private List<DetailInfo> details;//支付明细
    private int couponNum;//优惠券抵用
    private float couponDeductibleAmount;//优惠券抵用金额
    private float coinDeductibleAmount;
    private int isEnableEnterprisePay;//是否可以企业支付（费用报销）
    private String reason;//原因
    private float rentMins;
    private int mileage;
    private float rentAmount;
    private String couponSeq;
    private float prePayAmount;//应于支付金额
    private float prePayDeductibleAmount;//已于支付金额
    /**
     * Unlike the other counts here this one is a long. Neither constructor sets it, so it is
     * reachable only through its getter and setter.
     */
    private long billPaymentId;
    


    public int getCostTime() {
        return costTime;
    }

    public void setCostTime(int costTime) {
        this.costTime = costTime;
    }

    public float getRealPayment() {
        return realPayment;
    }

    public void setRealPayment(float realPayment) {
        this.realPayment = realPayment;
    }

    public List<DetailInfo> getDetails() {
        return details;
    }

    public void setDetails(List<DetailInfo> details) {
        this.details = details;
    }

    public int getCouponNum() {
        return couponNum;
    }

    public void setCouponNum(int couponNum) {
        this.couponNum = couponNum;
    }

    public float getCouponDeductibleAmount() {
        return couponDeductibleAmount;
    }

    public void setCouponDeductibleAmount(float couponDeductibleAmount) {
        this.couponDeductibleAmount = couponDeductibleAmount;
    }

    public float getCoinDeductibleAmount() {
        return coinDeductibleAmount;
    }

    public void setCoinDeductibleAmount(float coinDeductibleAmount) {
        this.coinDeductibleAmount = coinDeductibleAmount;
    }

    public int getIsEnableEnterprisePay() {
        return isEnableEnterprisePay;
    }

    public void setIsEnableEnterprisePay(int isEnableEnterprisePay) {
        this.isEnableEnterprisePay = isEnableEnterprisePay;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public float getRentMins() {
        return rentMins;
    }

    public void setRentMins(float rentMins) {
        this.rentMins = rentMins;
    }

    public int getMileage() {
        return mileage;
    }

    public void setMileage(int mileage) {
        this.mileage = mileage;
    }

    public float getRentAmount() {
        return rentAmount;
    }

    public void setRentAmount(float rentAmount) {
        this.rentAmount = rentAmount;
    }

    public String getCouponSeq() {
        return couponSeq;
    }

    public void setCouponSeq(String couponSeq) {
        this.couponSeq = couponSeq;
    }

    public float getPrePayAmount() {
        return prePayAmount;
    }

    public void setPrePayAmount(float prePayAmount) {
        this.prePayAmount = prePayAmount;
    }

    public float getPrePayDeductibleAmount() {
        return prePayDeductibleAmount;
    }

    public void setPrePayDeductibleAmount(float prePayDeductibleAmount) {
        this.prePayDeductibleAmount = prePayDeductibleAmount;
    }

    public long getBillPaymentId() {
        return billPaymentId;
    }

    public void setBillPaymentId(long billPaymentId) {
        this.billPaymentId = billPaymentId;
    }

    /**
     * Sets twelve of the fields. prePayAmount, prePayDeductibleAmount and billPaymentId stay at 0
     * and must be set through their setters. rentAmount arrives as an int and is widened to float,
     * so only whole amounts fit here: 45 is stored as 45.0f, while an amount such as 45.5 has to
     * go through setRentAmount.
     */
    public PaymentDetailsInfo(int costTime, float realPayment, List<DetailInfo> details, int couponNum, float couponDeductibleAmount, float coinDeductibleAmount, int isEnableEnterprisePay, String reason, float rentMins, int mileage, int rentAmount, String couponSeq) {
        this.costTime = costTime;
        this.realPayment = realPayment;
        this.details = details;
        this.couponNum = couponNum;
        this.couponDeductibleAmount = couponDeductibleAmount;
        this.coinDeductibleAmount = coinDeductibleAmount;
        this.isEnableEnterprisePay = isEnableEnterprisePay;
        this.reason = reason;
        this.rentMins = rentMins;
        this.mileage = mileage;
        this.rentAmount = rentAmount;
        this.couponSeq = couponSeq;
    }

    /**
     * Leaves every number at 0 and details, reason and couponSeq null until the setters fill them
     * in.
     */
    public PaymentDetailsInfo() {
    }
}
