/*
 * Reminder record with message, status, remindSeq, serialNum, serviceName and shopSeq fields.
 * status has only a getter, while serialNum and serviceName have only setters.
 */
package com.telnerex.module_base.entity;

public class RemindBean {
    private String message;
    /**
     * No setter, so status keeps 0 unless filled reflectively.
     */
    private int status;
    private int remindSeq;
    /**
     * No getter here, so values stored through setSerialNum and setServiceName are reachable only
     * by reflection or serialization.
     */
    private String serialNum;
    private String serviceName;
    private int shopSeq;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getStatus() {
        return status;
    }

    public int getRemindSeq() {
        return remindSeq;
    }

    public void setRemindSeq(int remindSeq) {
        this.remindSeq = remindSeq;
    }

    public void setSerialNum(String serialNum) {
        this.serialNum = serialNum;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public int getShopSeq() {
        return shopSeq;
    }

    public void setShopSeq(int shopSeq) {
        this.shopSeq = shopSeq;
    }
}
