/*
 * Top-up response that adds a trade sequence and an extra info string to the fields of BaseBean;
 * both stay null when the empty constructor is used.
 */
package com.renrirex.isv.app.domain;

public class ChargeShortResponse extends BaseBean{

    private String tradeSeq;
    private String additionalInfo;

    public String getTradeSeq() {
        return tradeSeq;
    }

    public void setTradeSeq(String tradeSeq) {
        this.tradeSeq = tradeSeq;
    }

    public String getAdditionalInfo() {
        return additionalInfo;
    }

    public void setAdditionalInfo(String additionalInfo) {
        this.additionalInfo = additionalInfo;
    }

    /**
     * Sets only the two fields declared here.
     */
    public ChargeShortResponse(String tradeSeq, String additionalInfo) {
        this.tradeSeq = tradeSeq;
        this.additionalInfo = additionalInfo;
    }

    public ChargeShortResponse() {
    }
}
