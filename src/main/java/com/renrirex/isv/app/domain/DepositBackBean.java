/*
 * Refund details for two deposits, the base one and the vehicle one. Each has an amount, a refund
 * status and a reason, and a depositLevel is stored alongside. Every field starts as 0 or null and
 * changes only through its setter.
 */
package com.renrirex.isv.app.domain;

public class DepositBackBean {
    
    private float baseDeposit;
    /**
     * A plain int with no value checks; it reads 0 until set.
     */
    private int baseDepositStatus;              //退款状态
    /**
     * Free text stored as given, null until set.
     */
    private String baseDepositReason;
    private float vehicleDeposit;
    private int vehicleDepositStatus;           //退款状态
    private String vehicleDepositReason;
    /**
     * An int that nothing in this class ties to either deposit amount.
     */
    private int depositLevel;

    public float getBaseDeposit() {
        return baseDeposit;
    }

    public void setBaseDeposit(float baseDeposit) {
        this.baseDeposit = baseDeposit;
    }

    public int getBaseDepositStatus() {
        return baseDepositStatus;
    }

    public void setBaseDepositStatus(int baseDepositStatus) {
        this.baseDepositStatus = baseDepositStatus;
    }

    public String getBaseDepositReason() {
        return baseDepositReason;
    }

    public void setBaseDepositReason(String baseDepositReason) {
        this.baseDepositReason = baseDepositReason;
    }

    public float getVehicleDeposit() {
        return vehicleDeposit;
    }

    public void setVehicleDeposit(float vehicleDeposit) {
        this.vehicleDeposit = vehicleDeposit;
    }

    public int getVehicleDepositStatus() {
        return vehicleDepositStatus;
    }

    public void setVehicleDepositStatus(int vehicleDepositStatus) {
        this.vehicleDepositStatus = vehicleDepositStatus;
    }

    public String getVehicleDepositReason() {
        return vehicleDepositReason;
    }

    public void setVehicleDepositReason(String vehicleDepositReason) {
        this.vehicleDepositReason = vehicleDepositReason;
    }

    public int getDepositLevel() {
        return depositLevel;
    }

    public void setDepositLevel(int depositLevel) {
        this.depositLevel = depositLevel;
    }
}
