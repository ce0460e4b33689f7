/*
 * Holds a company account's two balances, its account type and the company name, with plain
 * accessors and no logic.
 */
package com.telnerex.module_base.entity;

public class CompanyAccountInfo {

    /**
     * 账户余额，点评币(合同期)
     */
    private float remainderAmount;

    /**
     * 账户余额，点评币(非合同期)
     */
    private float regularAmount;

    /**
     * 账户类型，1 普通账户， 2上市游账户
     */
    private int amountType;
    
    private String companyName;

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    /**
     * Balances are floats, so decimal amounts are approximated, and sums of many such values can
     * drift by small fractions.
     */
    public float getRemainderAmount() {
        return remainderAmount;
    }

    public void setRemainderAmount(float remainderAmount) {
        this.remainderAmount = remainderAmount;
    }

    public float getRegularAmount() {
        return regularAmount;
    }

    public void setRegularAmount(float regularAmount) {
        this.regularAmount = regularAmount;
    }

    /**
     * Returns 0 when never set, which is neither of the account types listed in the field note.
     */
    public int getAmountType() {
        return amountType;
    }

    public void setAmountType(int amountType) {
        this.amountType = amountType;
    }
}
