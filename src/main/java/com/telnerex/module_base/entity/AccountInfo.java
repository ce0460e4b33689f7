/*
 * Holds one snapshot of a user's account: minutes used and left, cash balance and deposit figures
 * kept as strings, vehicle deposit and pre-authorisation amounts kept as floats, two refund
 * statuses, order count, total rent, and a status and message pair with a service name code and a
 * token. It has no logic: each field is read and written through its own accessor, and nothing
 * checks or converts values between fields. A freshly built object reads balance, deposit and max
 * deposit as "0" and drawbackStatus as -1, other numbers as 0 and the remaining strings as null.
 */
package com.telnerex.module_base.entity;

public class AccountInfo {

    private int costMins;//使用多少分钟
    private float remainderTime;//剩余多少分钟
    /**
     * Kept as a string rather than a number, so callers must parse it before doing arithmetic; the
     * "0" default means an unfilled object shows a zero balance instead of null.
     */
    private String accountBalance = "0";
    private int serialNum;
    private String deposit = "0";
    private String maxDeposit = "0";
    private int drawbackStatus = -1;//还车余额退押接口查询到的结果: 0表示正在退款或有可退款项，1表示已全退，-1没有执行过余额退款接口
    /**
     * Vehicle deposit is a float, unlike the cash deposit strings above, so the two kinds of
     * deposit cannot be compared without converting one side.
     */
    private float vehicleDeposit;

    public float getPreAuthAmount() {
        return preAuthAmount;
    }

    /**
     * Returns this so calls can be chained, for example new
     * AccountInfo().setPreAuthAmount(a).setVehiclePreAuthAmount(b); most other setters return void
     * and cannot be chained.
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

    /**
     * 现金账户预授权金额、车辆预授权金额 <br>
     * 单位：元 <br>
     */
    private float preAuthAmount;
    /**
     * Vehicle pre-authorisation amount, kept apart from the cash-account one above; the two are
     * set and read separately and never summed here.
     */
    private float vehiclePreAuthAmount;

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

    /**
     * Total rent as a float; nothing in this class derives it from costMins or any other field.
     */
    private float totalRent;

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

    /**
     * Number of orders, stored as given; it starts at 0 when never set.
     */
    private int orderCount;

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

    private float vehicleMaxDeposit;

    public int getVehicleDrawbackStatus() {
        return vehicleDrawbackStatus;
    }

    public void setVehicleDrawbackStatus(int vehicleDrawbackStatus) {
        this.vehicleDrawbackStatus = vehicleDrawbackStatus;
    }

    /**
     * Has no initializer, so it starts at 0.
     */
    private int vehicleDrawbackStatus;


    public int getSerialNum() {
        return serialNum;
    }

    public void setSerialNum(int serialNum) {
        this.serialNum = serialNum;
    }

    /**
     * Status code paired with message below, filled and read as a pair; no values are checked
     * here.
     */
    private int status;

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

    private String message;


    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    private String serviceName;//服务名标识码
    /**
     * Token string carried with the account data; it is null until setToken is called.
     */
    private String token;
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
