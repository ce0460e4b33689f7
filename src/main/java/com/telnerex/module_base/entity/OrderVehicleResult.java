/*
 * Holds one response about an order: status and message, service name, token, return code, order
 * sequence, two amounts and several status ints. Getters and setters only read or write their
 * field; the ten-argument constructor fills most fields, and the empty one leaves all at defaults.
 */
package com.telnerex.module_base.entity;

public class OrderVehicleResult {

    private int serialNum;
    /**
     * status and returnCode are separate fields, an int and a String, filled independently;
     * nothing here keeps them consistent.
     */
    private int status;
    private String message;
    private String serviceName;
    private String token;
    private String returnCode;
    private String orderSeq;
    /**
     * amount and vehicleAmount are strings, so no numeric handling happens here; callers must
     * parse them and deal with null or malformed text.
     */
    private String amount;
    private int zhimaStatus;
    private String zhimaMessage;
    private int withHoldSignStatus;

    private String vehicleAmount;
    private int lackConditionStatus;


    public String getZhimaMessage() {
        return zhimaMessage;
    }

    public void setZhimaMessage(String zhimaMessage) {
        this.zhimaMessage = zhimaMessage;
    }

    public int getWithHoldSignStatus() {
        return withHoldSignStatus;
    }

    public void setWithHoldSignStatus(int withHoldSignStatus) {
        this.withHoldSignStatus = withHoldSignStatus;
    }

    public int getSerialNum() {
        return serialNum;
    }

    public int getZhimaStatus() {
        return zhimaStatus;
    }

    public void setZhimaStatus(int zhimaStatus) {
        this.zhimaStatus = zhimaStatus;
    }

    public void setSerialNum(int serialNum) {
        this.serialNum = serialNum;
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

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    public String getOrderSeq() {
        return orderSeq;
    }

    public void setOrderSeq(String orderSeq) {
        this.orderSeq = orderSeq;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getVehicleAmount() {
        return vehicleAmount;
    }

    public void setVehicleAmount(String vehicleAmount) {
        this.vehicleAmount = vehicleAmount;
    }

    public int getLackConditionStatus() {
        return lackConditionStatus;
    }

    public void setLackConditionStatus(int lackConditionStatus) {
        this.lackConditionStatus = lackConditionStatus;
    }

    /**
     * Arguments are positional, and message, serviceName, token, returnCode, orderSeq, amount and
     * vehicleAmount are all Strings, so swapping two compiles silently. zhimaStatus, zhimaMessage
     * and withHoldSignStatus are not parameters and stay 0, null and 0 until their setters run.
     */
    public OrderVehicleResult(int serialNum, int status, String message, String serviceName, String token, String returnCode, String orderSeq, String amount, String vehicleAmount, int lackConditionStatus) {
        this.serialNum = serialNum;
        this.status = status;
        this.message = message;
        this.serviceName = serviceName;
        this.token = token;
        this.returnCode = returnCode;
        this.orderSeq = orderSeq;
        this.amount = amount;
        this.vehicleAmount = vehicleAmount;
        this.lackConditionStatus = lackConditionStatus;
    }

    /**
     * Leaves every String null and every int 0, for callers that fill the object through setters.
     */
    public OrderVehicleResult() {
    }
}
