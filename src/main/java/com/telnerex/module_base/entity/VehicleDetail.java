/*
 * Holds one vehicle's detail: shop, VIN, plate, two insurance flags with their amount text,
 * pickVehAmount and a list of fee packages. Accessors only store and return fields, with no
 * validation and no defaults beyond 0, 0.0f and null.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;
import java.util.List;

public class VehicleDetail implements Serializable {
    private int shopSeq;
    private String vin;
    private String vehicleNo;
    /**
     * Both insurance flags are ints rather than booleans and neither is range-checked, so any int
     * is accepted.
     */
    private int isDisplayInsurance;
    private int isForceInsurance;
    private float pickVehAmount;
    /**
     * The setter keeps the caller's list reference and the getter hands the same reference back,
     * so changes made through either one show in this object; it stays null until set.
     */
    private List<FeePackage> feePackageList;
    private String insuranceAmountDesc;

    public int getShopSeq() {
        return shopSeq;
    }

    public void setShopSeq(int shopSeq) {
        this.shopSeq = shopSeq;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    public void setVehicleNo(String vehicleNo) {
        this.vehicleNo = vehicleNo;
    }

    public int getIsDisplayInsurance() {
        return isDisplayInsurance;
    }

    public void setIsDisplayInsurance(int isDisplayInsurance) {
        this.isDisplayInsurance = isDisplayInsurance;
    }

    public int getIsForceInsurance() {
        return isForceInsurance;
    }

    public void setIsForceInsurance(int isForceInsurance) {
        this.isForceInsurance = isForceInsurance;
    }

    public float getPickVehAmount() {
        return pickVehAmount;
    }

    public void setPickVehAmount(float pickVehAmount) {
        this.pickVehAmount = pickVehAmount;
    }

    public List<FeePackage> getFeePackageList() {
        return feePackageList;
    }

    public void setFeePackageList(List<FeePackage> feePackageList) {
        this.feePackageList = feePackageList;
    }

    public String getInsuranceAmountDesc() {
        return insuranceAmountDesc;
    }

    public void setInsuranceAmountDesc(String insuranceAmountDesc) {
        this.insuranceAmountDesc = insuranceAmountDesc;
    }
}
