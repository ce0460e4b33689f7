/*
 * Carries the cost breakdown of an order: any-stop and cross-region fees, shop pickup and return
 * fees, whether to show accident insurance, package-order data, a best-amount object, the
 * estimated total and minimum, the order duration and the standard configuration used to explain a
 * price plan. It has only the implicit no-arg constructor, so each number starts at 0 and each
 * reference at null until its setter runs. Unlike ConfirmReturn and DepositInfo, it does not
 * implement Serializable.
 */
package com.telnerex.module_base.entity;

import java.util.List;

public class CostDetailInfo {
    /**
     * 任意还费用
     */
    private float anyStopAmount;
    /**
     * 跨区提车产生的跨区费
     */
    private float crossRegionFee;

    /**
     * This text is stored separately from crossRegionFee, and nothing here keeps the two
     * consistent.
     */
    private String crossRegionFeeDesc;
    /**
     * 是否显示意外保险，0：不显示   1：显示
     */
    private int isInsurance;
    /**
     * 意外保险费描述
     */
    private String insuranceAmountDesc;

    /**
     *是否套餐订单，0:不是  1:是
     */
    private int packageStatus;

    /**
     * This is a String, while the other amounts are floats, so the value is kept as text and this
     * class never parses it.
     */
    private String stopReduceAmount;
    /**
     *套餐订单费用列表
     */
    private List<FeeItemList> feeItemList;

    /**
     * 门店提车费(总金额)
     */
    private float pickupAmount;
    /**
     * 门店还车费(总金额)
     */
    private float returnAmount;

    /**
     * Like feeItemList, this list is never created by the class: it is null until set and holds
     * the reference that was passed in, not a copy.
     */
    private List<FeePackage> feePackageList;

    /**
     * This is null until setBestAmount is called, so readers must handle a missing best amount.
     */
    private BestAmount bestAmount;

    /**
     * 预计总费用
     */
    private float amount;
    /**
     * 预计最低费用
     */
    private float advanceAmount;
    /**
     * 订单时长
     */
    private int costTime;


    /**
     * 价格方案说明的标准配置
     */
    private StandardConfigurationDTO standardConfigurationDTO;


    /**
     * Defaults to 0, and its setter accepts any int, because no allowed values are defined or
     * checked here.
     */
    private int chooseMode;

    public int getChooseMode() {
        return chooseMode;
    }

    public void setChooseMode(int chooseMode) {
        this.chooseMode = chooseMode;
    }

    public float getAnyStopAmount() {
        return anyStopAmount;
    }

    public void setAnyStopAmount(float anyStopAmount) {
        this.anyStopAmount = anyStopAmount;
    }

    public float getCrossRegionFee() {
        return crossRegionFee;
    }

    public void setCrossRegionFee(float crossRegionFee) {
        this.crossRegionFee = crossRegionFee;
    }

    public String getCrossRegionFeeDesc() {
        return crossRegionFeeDesc;
    }

    public void setCrossRegionFeeDesc(String crossRegionFeeDesc) {
        this.crossRegionFeeDesc = crossRegionFeeDesc;
    }

    public int getIsInsurance() {
        return isInsurance;
    }

    public void setIsInsurance(int isInsurance) {
        this.isInsurance = isInsurance;
    }


    public String getInsuranceAmountDesc() {
        return insuranceAmountDesc;
    }

    public void setInsuranceAmountDesc(String insuranceAmountDesc) {
        this.insuranceAmountDesc = insuranceAmountDesc;
    }


    public float getPickupAmount() {
        return pickupAmount;
    }

    public void setPickupAmount(float pickupAmount) {
        this.pickupAmount = pickupAmount;
    }

    public float getReturnAmount() {
        return returnAmount;
    }

    public void setReturnAmount(float returnAmount) {
        this.returnAmount = returnAmount;
    }

    public int getCostTime() {
        return costTime;
    }

    public void setCostTime(int costTime) {
        this.costTime = costTime;
    }



    /**
     * The estimated total is independent of advanceAmount and of the separate fees. Each getter
     * returns only what its own setter stored, and nothing is summed here.
     */
    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public int getPackageStatus() {
        return packageStatus;
    }

    public void setPackageStatus(int packageStatus) {
        this.packageStatus = packageStatus;
    }

    public String getStopReduceAmount() {
        return stopReduceAmount;
    }

    public void setStopReduceAmount(String stopReduceAmount) {
        this.stopReduceAmount = stopReduceAmount;
    }

    /**
     * Returns the stored reference, so changes made through it show up in this object. The value
     * is null if setFeeItemList was never called, even when packageStatus is 1.
     */
    public List<FeeItemList> getFeeItemList() {
        return feeItemList;
    }

    public void setFeeItemList(List<FeeItemList> feeItemList) {
        this.feeItemList = feeItemList;
    }

    public List<FeePackage> getFeePackageList() {
        return feePackageList;
    }

    public void setFeePackageList(List<FeePackage> feePackageList) {
        this.feePackageList = feePackageList;
    }

    public BestAmount getBestAmount() {
        return bestAmount;
    }

    public void setBestAmount(BestAmount bestAmount) {
        this.bestAmount = bestAmount;
    }

    public float getAdvanceAmount() {
        return advanceAmount;
    }

    public void setAdvanceAmount(float advanceAmount) {
        this.advanceAmount = advanceAmount;
    }

    public StandardConfigurationDTO getStandardConfigurationDTO() {
        return standardConfigurationDTO;
    }

    public void setStandardConfigurationDTO(StandardConfigurationDTO standardConfigurationDTO) {
        this.standardConfigurationDTO = standardConfigurationDTO;
    }
}
