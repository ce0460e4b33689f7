/*
 * Groups a prepaid amount with a list of FeePackage options and one FeePackage held as the
 * standard. Unlike its neighbours it is not Serializable, and all three fields start as 0 or null.
 */
package com.telnerex.module_base.entity;

import java.util.List;

public class PrepaidInfo {
    private float amount;//预付款金额
    private List<FeePackage> feePackageList;//预付款金额包
    private FeePackage standardAmount;//标准预付款

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public List<FeePackage> getFeePackageList() {
        return feePackageList;
    }

    public void setFeePackageList(List<FeePackage> feePackageList) {
        this.feePackageList = feePackageList;
    }

    public FeePackage getStandardAmount() {
        return standardAmount;
    }

    public void setStandardAmount(FeePackage standardAmount) {
        this.standardAmount = standardAmount;
    }
}
