package com.renrirex.isv.app.domain;

/**
 * Request pair of login token and trade sequence, filled by the two-argument constructor or by
 * setters on an empty instance.
 */
public class ReturnDeposit {
    private String token;
    private String outTradeSeq;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getOutTradeSeq() {
        return outTradeSeq;
    }

    public void setOutTradeSeq(String outTradeSeq) {
        this.outTradeSeq = outTradeSeq;
    }

    /**
     * Argument order is token, then outTradeSeq; both are Strings, so swapping them still
     * compiles.
     */
    public ReturnDeposit(String token, String outTradeSeq) {
        this.token = token;
        this.outTradeSeq = outTradeSeq;
    }

    public ReturnDeposit() {
    }
}
