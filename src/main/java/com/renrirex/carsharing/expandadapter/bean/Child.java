/*
 * Holds one payment record, fixed at construction, plus a checked flag that only setChecked and
 * toggle change; the record covers a trade sequence, pick and return shop names, an amount, a pay
 * type and the gmtPayment string.
 */
package com.renrirex.carsharing.expandadapter.bean;

public class Child {
    private double amount;
    /**
     * Starts false because the constructor never sets it.
     */
    private boolean checked;
    private String outTradeSeq;
    private int payType;
    private String gmtPayment;
    private String pickShopName;
    private String returnShopName;

    public Child(String outTradeSeq, String pickShopName, String returnShopName, double amount, int payType, String gmtPayment) {
        this.outTradeSeq = outTradeSeq;
        this.pickShopName = pickShopName;
        this.returnShopName = returnShopName;
        this.amount = amount;
        this.payType = payType;
        this.gmtPayment = gmtPayment;
    }

    public double getAmount() {
        return amount;
    }

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getOutTradeSeq() {
        return outTradeSeq;
    }

    public int getPayType() {
        return payType;
    }

    public String getGmtPayment() {
        return gmtPayment;
    }

    public String getPickShopName() {
        return pickShopName;
    }

    public String getReturnShopName() {
        return returnShopName;
    }

    /**
     * Flips the flag in place; two calls restore the starting state.
     */
    public void toggle() {
        checked = !checked;
    }
}
