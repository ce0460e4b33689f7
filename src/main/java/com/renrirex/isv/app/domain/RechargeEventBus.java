package com.renrirex.isv.app.domain;

/**
 * Carries a text message and, optionally, the trade sequence it refers to.
 */
public class RechargeEventBus {
    private String message;
    private String outTradeSeq;

    /**
     * Leaves outTradeSeq null; use the two-argument form when a sequence is known.
     */
    public RechargeEventBus(String message) {
        this.message = message;
    }

    /**
     * Sets both fields; setters can replace either one afterwards.
     */
    public RechargeEventBus(String message, String outTradeSeq) {
        this.message = message;
        this.outTradeSeq = outTradeSeq;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getOutTradeSeq() {
        return outTradeSeq;
    }

    public void setOutTradeSeq(String outTradeSeq) {
        this.outTradeSeq = outTradeSeq;
    }
}
