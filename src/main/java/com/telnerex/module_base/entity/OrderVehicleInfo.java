/*
 * Holds an order sequence string with a deposit amount, zhimaStatus and zhimaMessage,
 * withHoldSignStatus and an annual-inspection status; each accessor only returns or stores its
 * field, and the implicit no-argument constructor leaves strings null and ints 0.
 */
package com.telnerex.module_base.entity;

/**
 * 订单查询车辆模型实体类
 */

public class OrderVehicleInfo {

    private String orderSeq;
    /**
     * The deposit amount is kept as text, so no parsing or rounding happens here; callers that
     * compute with it must parse it and handle null.
     */
    private String needDepositAmount;
    /**
     * Status codes are plain ints without range checks; an unset status reads 0, the same as an
     * explicit 0.
     */
    private int zhimaStatus;
    private String zhimaMessage;
    private int withHoldSignStatus;
    private int annualInspectionStatus;

    public String getOrderSeq() {
        return orderSeq;
    }

    public void setOrderSeq(String orderSeq) {
        this.orderSeq = orderSeq;
    }

    public String getNeedDepositAmount() {
        return needDepositAmount;
    }

    public void setNeedDepositAmount(String needDepositAmount) {
        this.needDepositAmount = needDepositAmount;
    }

    public int getZhimaStatus() {
        return zhimaStatus;
    }

    public void setZhimaStatus(int zhimaStatus) {
        this.zhimaStatus = zhimaStatus;
    }

    public String getZhimaMessage() {
        return zhimaMessage;
    }

    public void setZhimaMessage(String zhimaMessage) {
        this.zhimaMessage = zhimaMessage;
    }

    public int getWithHoldSignStatus() {
        return withHoldSignStatus;
    }

    public void setWithHoldSignStatus(int withHoldSignStatus) {
        this.withHoldSignStatus = withHoldSignStatus;
    }

    public int getAnnualInspectionStatus() {
        return annualInspectionStatus;
    }

    public void setAnnualInspectionStatus(int annualInspectionStatus) {
        this.annualInspectionStatus = annualInspectionStatus;
    }
}
