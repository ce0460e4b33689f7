/*
 * Holds the outcome of a top-up request: a status code and message, a trade sequence, deposit and
 * amount figures, the pay type and extra info. It has no logic beyond its accessors. Instances
 * come either from the no-arg constructor, which keeps the field defaults, or from the constructor
 * that sets every field.
 */
package com.telnerex.module_base.entity;

/**
 * 充值成功返回参数
 */

public class ChargeResult {

    /**
     * These two fields have no default, so an instance built with the no-arg constructor reads
     * status 0 and message null.
     */
    private int status;
    private String message;

    /**
     * PING++ 凭据
     */
    private String tradeSeq;

    /**
     * 押金
     */
    private int deposit = 0;

    /**
     * 借记金额
     */
    private String debitAmount = "0";

    /**
     * 可充值金额
     */
    private String payableAmount = "0";

    private int payType;

    private String additionalInfo;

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

    public String getTradeSeq() {
        return tradeSeq;
    }

    public void setTradeSeq(String tradeSeq) {
        this.tradeSeq = tradeSeq;
    }

    public int getDeposit() {
        return deposit;
    }

    public void setDeposit(int deposit) {
        this.deposit = deposit;
    }

    public String getDebitAmount() {
        return debitAmount;
    }

    public void setDebitAmount(String debitAmount) {
        this.debitAmount = debitAmount;
    }

    public String getPayableAmount() {
        return payableAmount;
    }

    public void setPayableAmount(String payableAmount) {
        this.payableAmount = payableAmount;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getAdditionalInfo() {
        return additionalInfo;
    }

    public void setAdditionalInfo(String additionalInfo) {
        this.additionalInfo = additionalInfo;
    }

    /**
     * Assigns every field from its argument. Passing null for debitAmount or payableAmount
     * therefore stores null and replaces the "0" default.
     */
    public ChargeResult(int status, String message, String tradeSeq, int deposit, String debitAmount, String payableAmount, int payType, String additionalInfo) {
        this.status = status;
        this.message = message;
        this.tradeSeq = tradeSeq;
        this.deposit = deposit;
        this.debitAmount = debitAmount;
        this.payableAmount = payableAmount;
        this.payType = payType;
        this.additionalInfo = additionalInfo;
    }

    /**
     * Leaves deposit at 0 and both amount strings at "0". The status is 0, and message, tradeSeq
     * and additionalInfo stay null until set.
     */
    public ChargeResult() {
    }


}
