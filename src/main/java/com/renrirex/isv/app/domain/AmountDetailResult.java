/*
 * One payment record: pickup and return shop names, payment time as unparsed text, a pay type
 * code, the amount and the trade sequence. It is built either by the full constructor or by the
 * empty one followed by setters, each of which returns this for chaining.
 */
package com.renrirex.isv.app.domain;

public class AmountDetailResult {

    private String pickShopName;//取车门店
    private String returnShopName; //还车门店
    private String gmtPayment; //支付时间
    /**
     * Kept as a raw int code; nothing here checks or maps its values.
     */
    private int payType;
    /**
     * A double, so the amount is kept as a binary floating value, not as exact decimal money.
     */
    private double amount;
    private String outTradeSeq;

    /**
     * Assigns all six fields in declaration order, with no checks.
     */
    public AmountDetailResult(String pickShopName, String returnShopName, String gmtPayment, int payType, double amount, String outTradeSeq) {
        this.pickShopName = pickShopName;
        this.returnShopName = returnShopName;
        this.gmtPayment = gmtPayment;
        this.payType = payType;
        this.amount = amount;
        this.outTradeSeq = outTradeSeq;
    }

    /**
     * Leaves strings null and numbers 0 until setters fill them.
     */
    public AmountDetailResult() {
    }

    public String getPickShopName() {
        return pickShopName;
    }

    public AmountDetailResult setPickShopName(String pickShopName) {
        this.pickShopName = pickShopName;
        return this;
    }

    public String getReturnShopName() {
        return returnShopName;
    }

    public AmountDetailResult setReturnShopName(String returnShopName) {
        this.returnShopName = returnShopName;
        return this;
    }

    public String getGmtPayment() {
        return gmtPayment;
    }

    public AmountDetailResult setGmtPayment(String gmtPayment) {
        this.gmtPayment = gmtPayment;
        return this;
    }

    public int getPayType() {
        return payType;
    }

    public AmountDetailResult setPayType(int payType) {
        this.payType = payType;
        return this;
    }

    public double getAmount() {
        return amount;
    }

    public AmountDetailResult setAmount(double amount) {
        this.amount = amount;
        return this;
    }

    public String getOutTradeSeq() {
        return outTradeSeq;
    }

    public AmountDetailResult setOutTradeSeq(String outTradeSeq) {
        this.outTradeSeq = outTradeSeq;
        return this;
    }
}
