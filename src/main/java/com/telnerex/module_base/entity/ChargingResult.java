/*
 * Holds the charging state reported back: charge, gun and stake status codes, plus a status and
 * message, exposed through accessors only.
 */
package com.telnerex.module_base.entity;

/**
 * 充电结果返回
 */

public class ChargingResult {
    /**
     * 充电状态
     */
    private int chargeStatus;
    /**
     * 1表示正在充电中
     */
    private int gunStatus;
    /**
     * 1表示充电完成
     */
    private int stakeStatus;

    private int status;

    private String message;

    public int getChargeStatus() {
        return chargeStatus;
    }

    public void setChargeStatus(int chargeStatus) {
        this.chargeStatus = chargeStatus;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getGunStatus() {
        return gunStatus;
    }

    public void setGunStatus(int gunStatus) {
        this.gunStatus = gunStatus;
    }

    public int getStakeStatus() {
        return stakeStatus;
    }

    public void setStakeStatus(int stakeStatus) {
        this.stakeStatus = stakeStatus;
    }

    /**
     * Sets only the gun and stake statuses. chargeStatus and status stay 0 and message stays null.
     * For example, new ChargingResult(1, 0) reads gunStatus 1, stakeStatus 0 and chargeStatus 0.
     */
    public ChargingResult(int gunStatus, int stakeStatus) {
        this.gunStatus = gunStatus;
        this.stakeStatus = stakeStatus;
    }

    public ChargingResult() {
    }
}
