/*
 * Serializable holder for a user's account summary: frozen, total coin and deposit amounts as
 * floats, a coupon count, a deposit level with its text, and a charge history list. It only stores
 * and returns values, with no checks; numbers default to 0 and references to null until set.
 * Amounts held as float are subject to binary rounding, so 0.1 cannot be stored exactly.
 */
package com.renrirex.isv.app.domain;

import java.io.Serializable;
import java.util.List;

public class UserAccountInfo implements Serializable {
    private float frozenAmount;
    /**
     * The setter keeps the given list itself, and the getter returns that same list, so changes by
     * callers show up here.
     */
    private List<ChargeAccountInfo> chargeHistoryDtoList;
    private float totalCoinAmount;
    private int couponNum;
    private float depositAmount;

    private int depositLevel;

    public float getFrozenAmount() {
        return frozenAmount;
    }

    public void setFrozenAmount(float frozenAmount) {
        this.frozenAmount = frozenAmount;
    }

    public List<ChargeAccountInfo> getChargeHistoryDtoList() {
        return chargeHistoryDtoList;
    }
    public void setChargeHistoryDtoList(List<ChargeAccountInfo> chargeHistoryDtoList) {
        this.chargeHistoryDtoList = chargeHistoryDtoList;
    }
    public float getTotalCoinAmount() {
        return totalCoinAmount;
    }
    public void setTotalCoinAmount(float totalCoinAmount) {
        this.totalCoinAmount = totalCoinAmount;
    }
    public int getCouponNum() {
        return couponNum;
    }
    public void setCouponNum(int couponNum) {
        this.couponNum = couponNum;
    }
    public float getDepositAmount() {
        return depositAmount;
    }
    public void setDepositAmount(float depositAmount) {
        this.depositAmount = depositAmount;
    }

    public int getDepositLevel() {
        return depositLevel;
    }

    public void setDepositLevel(int depositLevel) {
        this.depositLevel = depositLevel;
    }

    /**
     * 押金描述
     */
    private String depositDesc;

    /**
     * Declared after the other accessors, but stored and serialized like the other fields; null
     * until set.
     */
    public String getDepositDesc() {
        return depositDesc;
    }

    public void setDepositDesc(String depositDesc) {
        this.depositDesc = depositDesc;
    }
}
