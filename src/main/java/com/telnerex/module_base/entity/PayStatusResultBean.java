/*
 * Holds six result fields: status, message, token, order sequence, outTradeSeq and trade status,
 * each behind a plain getter and setter. The six-argument constructor fills every field, and the
 * empty one leaves Strings null and ints 0.
 */
package com.telnerex.module_base.entity;

public class PayStatusResultBean {

    /**
     * status and tradeStatus are separate ints set independently; nothing here derives one from
     * the other.
     */
    private int status;
    private String message;
    private String token;
    private String orderSeq;
    private String outTradeSeq;
    private int tradeStatus;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getOrderSeq() {
        return orderSeq;
    }

    public void setOrderSeq(String orderSeq) {
        this.orderSeq = orderSeq;
    }

    public String getOutTradeSeq() {
        return outTradeSeq;
    }

    public void setOutTradeSeq(String outTradeSeq) {
        this.outTradeSeq = outTradeSeq;
    }

    public int getTradeStatus() {
        return tradeStatus;
    }

    public void setTradeStatus(int tradeStatus) {
        this.tradeStatus = tradeStatus;
    }

    /**
     * Parameters are positional, and message, token, orderSeq and outTradeSeq are adjacent
     * Strings, so swapping two compiles silently.
     */
    public PayStatusResultBean(int status, String message, String token, String orderSeq, String outTradeSeq, int tradeStatus) {
        this.status = status;
        this.message = message;
        this.token = token;
        this.orderSeq = orderSeq;
        this.outTradeSeq = outTradeSeq;
        this.tradeStatus = tradeStatus;
    }

    public PayStatusResultBean() {
    }
}
