/*
 * Carries the figures for paying an order in advance: the advance amount, an amount named eAmount,
 * the best fee package, real payment, coin-deductible amount, a countdown, a use-car time and a
 * bill id, plus order status and return time. It has no logic beyond accessors. Several long and
 * float fields are exposed through boxed Long and Float accessors, so getters always box a value
 * and never return null, while setters unbox their argument.
 */
package com.telnerex.module_base.entity;

public class AdvanceInfo {

    private float advanceAmount;
    private float eAmount;
    private int orderStatus;
    private String returnCarTime;
    /**
     * Best-price package held as a FeePackage object; it is null until set.
     */
    private FeePackage bestAmount;
    /**
     * Kept as a primitive long although its accessors use Long.
     */
    private long useCarTime;
    private float realPayment;
    private float coinDeductibleAmount;
    private long countDownTime;


    private int billId;

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getReturnCarTime() {
        return returnCarTime;
    }

    public void setReturnCarTime(String returnCarTime) {
        this.returnCarTime = returnCarTime;
    }

    public float getAdvanceAmount() {
        return advanceAmount;
    }

    public void setAdvanceAmount(float advanceAmount) {
        this.advanceAmount = advanceAmount;
    }

    public float geteAmount() {
        return eAmount;
    }

    public void seteAmount(float eAmount) {
        this.eAmount = eAmount;
    }

    public FeePackage getBestAmount() {
        return bestAmount;
    }

    public void setBestAmount(FeePackage bestAmount) {
        this.bestAmount = bestAmount;
    }

    /**
     * Autoboxes the primitive field, so this never returns null; an unset value reads as 0.
     */
    public Long getUseCarTime() {
        return useCarTime;
    }

    /**
     * The Long argument is unboxed on assignment, so passing null throws NullPointerException.
     */
    public void setUseCarTime(Long useCarTime) {
        this.useCarTime = useCarTime;
    }

    public int getBillId() {
        return billId;
    }

    public void setBillId(int billId) {
        this.billId = billId;
    }

    public Long getCountDownTime() {
        return countDownTime;
    }

    /**
     * Same unboxing as setUseCarTime: a null argument throws NullPointerException.
     */
    public void setCountDownTime(Long countDownTime) {
        this.countDownTime = countDownTime;
    }

    public Float getCoinDeductibleAmount() {
        return coinDeductibleAmount;
    }

    /**
     * A null Float argument throws NullPointerException when unboxed into the primitive field.
     */
    public void setCoinDeductibleAmount(Float coinDeductibleAmount) {
        this.coinDeductibleAmount = coinDeductibleAmount;
    }

    public Float getRealPayment() {
        return realPayment;
    }

    /**
     * A null Float argument throws NullPointerException when unboxed into the primitive field.
     */
    public void setRealPayment(Float realPayment) {
        this.realPayment = realPayment;
    }
}
