/*
 * Holds the status, message, trade sequence and additional info returned for a charge, a subset of
 * the fields ChargeResult carries. It has only accessors and two constructors.
 */
package com.telnerex.module_base.entity;

/**
 * Description： 交电安全返回参数  Ping++返回的一部分数据
 */
public class ChargeShort {

    private int status;
    private String message;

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

    /**
     * Sets all four fields. The no-arg constructor below leaves status 0 and the three strings
     * null.
     */
    public ChargeShort(int status, String message, String tradeSeq, String additionalInfo) {
        this.status = status;
        this.message = message;
        this.tradeSeq = tradeSeq;
        this.additionalInfo = additionalInfo;
    }

    public ChargeShort() {
    }
}
