/*
 * Holds one payment awaiting an invoice: its trade reference, pickup and return shop names,
 * payment time, pay type and amount, each set and read through plain accessors with no validation.
 */
package com.telnerex.module_base.entity;

public class WaitMakeInvoiceInfo {

    private String outTradeSeq;
    private String pickShopName;
    private String returnShopName;
    private String gmtPayment;
    private int payType;
    /**
     * A double, so a value such as 0.1 is stored as the nearest binary fraction rather than
     * exactly; formatting for display is left to callers.
     */
    private double amount;

    public String getOutTradeSeq() {
        return outTradeSeq;
    }

    public void setOutTradeSeq(String outTradeSeq) {
        this.outTradeSeq = outTradeSeq;
    }

    public String getPickShopName() {
        return pickShopName;
    }

    public void setPickShopName(String pickShopName) {
        this.pickShopName = pickShopName;
    }

    public String getReturnShopName() {
        return returnShopName;
    }

    public void setReturnShopName(String returnShopName) {
        this.returnShopName = returnShopName;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getGmtPayment() {
        return gmtPayment;
    }

    public void setGmtPayment(String gmtPayment) {
        this.gmtPayment = gmtPayment;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

}
