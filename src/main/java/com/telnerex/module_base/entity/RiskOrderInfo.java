/*
 * Holds one unpaid order record as a serializable bean: its own risk sequence, the linked order
 * number, the amount, the order type and the creation time, filled by the five-argument
 * constructor or by setters.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

/**
 *未支付订单
 */
public class RiskOrderInfo implements Serializable {
    private String riskOrderSeq;//-:风险订单编号
    private float amount;//-:金额
    /**
     * Any int is accepted; values outside 1 to 3 are stored without complaint, so readers must
     * handle unknown types.
     */
    private int orderType;//-:订单类型 1-预约订单 2-超时订单 3-违章订单
    private String orderSeq;//-:订单号
    private String createTime;//-:创建时间

    public String getRiskOrderSeq() {
        return riskOrderSeq;
    }

    public void setRiskOrderSeq(String riskOrderSeq) {
        this.riskOrderSeq = riskOrderSeq;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public String getOrderSeq() {
        return orderSeq;
    }

    public void setOrderSeq(String orderSeq) {
        this.orderSeq = orderSeq;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public RiskOrderInfo(String riskOrderSeq, float amount, int orderType, String orderSeq, String createTime) {
        this.riskOrderSeq = riskOrderSeq;
        this.amount = amount;
        this.orderType = orderType;
        this.orderSeq = orderSeq;
        this.createTime = createTime;
    }

    /**
     * Leaves the strings null, the amount at 0.0 and orderType at 0, which is not one of the
     * listed types.
     */
    public RiskOrderInfo() {
    }
}
