/*
 * Carries the figures for continuing to use a car with an authorised charge: the charge amount,
 * the list of bill entries and the amount owed on past bills. It has no logic; the two amounts are
 * stored as given and are not derived from the list.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;
import java.util.List;

//<继续用车授权扣款>接口

public class BillInfoDto implements Serializable{

    public float getAdvanceCharge() {
        return advanceCharge;
    }

    public void setAdvanceCharge(float advanceCharge) {
        this.advanceCharge = advanceCharge;
    }

    private float advanceCharge;//继续用车扣款金额

    public List<BillInfos> getBillInfos() {
        return billInfos;
    }

    public void setBillInfos(List<BillInfos> billInfos) {
        this.billInfos = billInfos;
    }

    /**
     * The list is stored and returned as the same reference, so changes made through a getter's
     * result show up in this object.
     */
    private List<BillInfos> billInfos;

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    private float amount;//历史账单还款金额
}
