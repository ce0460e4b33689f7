/*
 * A plain holder for a user's account figures: balance, deposits and their limits, billed and
 * remaining minutes, remaining pre-authorisations, refund states, and the count and total of
 * unpaid charge orders. Each field is read and written only through its own accessor pair, and no
 * value is checked or derived.
 */
package com.renrirex.isv.app.domain;

public class AccountInfo {
    /**
     * Held as text and started at "0" rather than null, so a reader gets "0" until a setter runs;
     * the same holds for deposit and maxDeposit.
     */
    private String accountBalance="0";//账户余额
    private String  deposit="0";  //押金
    private String maxDeposit = "0"; //用户选择最大押金yuan
    private int costMins;   //充值计费时长
    /**
     * A float, unlike the int costMins, so fractional minutes are kept.
     */
    private float remainderTime;   //剩余分钟
    private float preAuthAmount;  //剩余预授权yuan
    private float vehiclePreAuthAmount;  //剩余车内预授权yuan
    /**
     * Starts at -1, not 0, so an object whose refund status was never set reads -1, while
     * vehicleDrawbackStatus reads 0.
     */
    private int drawbackStatus = -1;  //用户押金退款状态
    private int vehicleDrawbackStatus;  //充电车队退款审核
    private float vehicleDeposit;  //充电车队最小押金
    private float vehicleMaxDeposit;  //充电车队最大押金
    private int orderCount;  //充电待支付订单数
    private float totalRent;  //充电待支付支付总额
    public float getPreAuthAmount() {
        return preAuthAmount;
    }

    /**
     * Returns this so calls can be chained; the two pre-authorisation setters are the only ones
     * here that do, the rest return void.
     */
    public AccountInfo setPreAuthAmount(float preAuthAmount) {
        this.preAuthAmount = preAuthAmount;
        return this;
    }

    public float getVehiclePreAuthAmount() {
        return vehiclePreAuthAmount;
    }

    public AccountInfo setVehiclePreAuthAmount(float vehiclePreAuthAmount) {
        this.vehiclePreAuthAmount = vehiclePreAuthAmount;
        return this;
    }

    public int getDrawbackStatus() {
        return drawbackStatus;
    }

    public void setDrawbackStatus(int drawbackStatus) {
        this.drawbackStatus = drawbackStatus;
    }

    public String getAccountBalance() {
        return accountBalance;
    }

    public String getMaxDeposit() {
        return maxDeposit;
    }

    public void setMaxDeposit(String maxDeposit) {
        this.maxDeposit = maxDeposit;
    }

    public int getCostMins() {
        return costMins;
    }

    public void setCostMins(int costMins) {
        this.costMins = costMins;
    }

    public float getRemainderTime() {
        return remainderTime;
    }

    public void setRemainderTime(float remainderTime) {
        this.remainderTime = remainderTime;
    }

    public void setAccountBalance(String accountBalance) {
        this.accountBalance = accountBalance;
    }

    public String getDeposit() {
        return deposit;
    }

    public void setDeposit(String deposit) {
        this.deposit = deposit;
    }

    public int getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }

    public float getTotalRent() {
        return totalRent;
    }

    public void setTotalRent(float totalRent) {
        this.totalRent = totalRent;
    }

    public float getVehicleDeposit() {
        return vehicleDeposit;
    }

    public void setVehicleDeposit(float vehicleDeposit) {
        this.vehicleDeposit = vehicleDeposit;
    }

    public float getVehicleMaxDeposit() {
        return vehicleMaxDeposit;
    }

    public void setVehicleMaxDeposit(float vehicleMaxDeposit) {
        this.vehicleMaxDeposit = vehicleMaxDeposit;
    }

    public int getVehicleDrawbackStatus() {
        return vehicleDrawbackStatus;
    }

    public void setVehicleDrawbackStatus(int vehicleDrawbackStatus) {
        this.vehicleDrawbackStatus = vehicleDrawbackStatus;
    }
}
