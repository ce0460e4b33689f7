/*
 * Request body for a top-up: login token, charge type, amount, order sequence and pay type, filled
 * either by the five-argument constructor or by setters on an empty instance. No field is
 * validated.
 */
package com.renrirex.isv.app.domain;

public class ChargeShort {
    private String token;
    private int chargeType;     //充值类型
    /**
     * Kept as text, so the amount passes through exactly as the caller wrote it, without parsing
     * or rounding.
     */
    private String amount;  //充值金额
    private String orderSeq;    //订单编号
    private int payType;//支付方式

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getChargeType() {
        return chargeType;
    }

    public void setChargeType(int chargeType) {
        this.chargeType = chargeType;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getOrderSeq() {
        return orderSeq;
    }

    public void setOrderSeq(String orderSeq) {
        this.orderSeq = orderSeq;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    /**
     * Argument order is token, chargeType, amount, orderSeq, payType; amount and orderSeq are both
     * Strings, so swapping them still compiles.
     */
    public ChargeShort(String token, int chargeType, String amount, String orderSeq, int payType) {
        this.token = token;
        this.chargeType = chargeType;
        this.amount = amount;
        this.orderSeq = orderSeq;
        this.payType = payType;
    }
    /**
     * Leaves the three strings null and both ints 0 until setters run.
     */
    public ChargeShort() {
    }
}
