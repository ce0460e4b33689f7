/*
 * Read-only holder of a reminder: its message, sequence number, status, serial number, service
 * name, and the shop it refers to by int shopSeq and name. There are no setters, so unset ints
 * read as 0 and strings as null.
 */
package com.telnerex.module_base.entity;

public class VehicleRemind {
    private String message;
    private int remindSeq;
    private int shopSeq;
    private int status;
    private String serialNum;
    private String serviceName;
    private String shopName;

    public String getMessage() {
        return message;
    }

    public int getRemindSeq() {
        return remindSeq;
    }

    public int getShopSeq() {
        return shopSeq;
    }

    public int getStatus() {
        return status;
    }

    public String getSerialNum() {
        return serialNum;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getShopName() {
        return shopName;
    }
}
