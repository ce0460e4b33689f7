/*
 * Holds three independent counters (violations, risk-control orders and complained orders), with
 * no total computed here.
 */
package com.telnerex.module_base.entity;

public class UnprocessedIllegalCount {
    /**
     * 违章数量
     */
    private int illegalCount;
    /**
     * 风控订单数量
     */
    private int riskOrderCount;
    /**
     * 被投诉订单数量
     */
    private int serviceOrderCount;

    /**
     * Each counter reads 0 when not set, so a missing value and a true zero look the same to
     * callers.
     */
    public int getIllegalCount() {
        return illegalCount;
    }

    public void setIllegalCount(int illegalCount) {
        this.illegalCount = illegalCount;
    }

    public int getRiskOrderCount() {
        return riskOrderCount;
    }

    public void setRiskOrderCount(int riskOrderCount) {
        this.riskOrderCount = riskOrderCount;
    }

    public int getServiceOrderCount() {
        return serviceOrderCount;
    }

    public void setServiceOrderCount(int serviceOrderCount) {
        this.serviceOrderCount = serviceOrderCount;
    }
}
