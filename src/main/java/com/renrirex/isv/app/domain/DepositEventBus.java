/*
 * Carries a text message together with the trade sequence it refers to; both are set by the only
 * constructor and can be replaced by setters.
 */
package com.renrirex.isv.app.domain;

public class DepositEventBus {
    private String message;
    private String outTradeSeq;

    public DepositEventBus(String message, String outTradeSeq) {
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
