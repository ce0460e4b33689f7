/*
 * Carries what is needed to open a car over Bluetooth: access key, Bluetooth name and version,
 * return time, order id, dynamic code, order time in hex, secret key, signature, and a virtual key
 * with its type. It has no logic; values are stored as given, with no length or format checks on
 * the strings. The nine-argument constructor fills the Bluetooth fields only, so virtualKeyType
 * and virtualKey must be set through their setters afterwards.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

/**
 * 蓝牙车辆类
 */
public class BluetoothInfoDto implements Serializable {

    public String getAccessKey() {
        return accessKey;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public String getBluetoothName() {
        return bluetoothName;
    }

    public void setBluetoothName(String bluetoothName) {
        this.bluetoothName = bluetoothName;
    }

    public int getBluetoothVer() {
        return bluetoothVer;
    }

    public void setBluetoothVer(int bluetoothVer) {
        this.bluetoothVer = bluetoothVer;
    }

    public String getBookEndTime() {
        return bookEndTime;
    }

    public void setBookEndTime(String bookEndTime) {
        this.bookEndTime = bookEndTime;
    }

    public String getCardID() {
        return cardID;
    }

    public void setCardID(String cardID) {
        this.cardID = cardID;
    }

    public String getDynamicCode() {
        return dynamicCode;
    }

    public void setDynamicCode(String dynamicCode) {
        this.dynamicCode = dynamicCode;
    }

    public String getOrderTimeHex() {
        return orderTimeHex;
    }

    public void setOrderTimeHex(String orderTimeHex) {
        this.orderTimeHex = orderTimeHex;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * 车辆6字符安全密码
     */
    private String accessKey;
    /**
     * 车辆蓝牙名称
     */
    private String bluetoothName;
    /**
     * 车辆蓝牙表示码（版本号）
     */
    private int bluetoothVer;
    /**
     * 还车时间
     */
    private String bookEndTime;
    /**
     * 订单id号
     */
    private String cardID;
    /**
     * 6字节动态码
     */
    private String dynamicCode;
    /**
     * 订单时间(UTC标准时间，十六进制表示)
     */
    private String orderTimeHex;
    /**
     * 车辆32位节假车辆密钥
     */
    private String secretKey;
    /**
     * 32字节签名
     */
    private String signature;

    /**
     * @return 1:银钥,2:合众
     */
    public int getVirtualKeyType() {
        return virtualKeyType;
    }

    public void setVirtualKeyType(int virtualKeyType) {
        this.virtualKeyType = virtualKeyType;
    }

    public String getVirtualKey() {
        return virtualKey;
    }

    public void setVirtualKey(String virtualKey) {
        this.virtualKey = virtualKey;
    }

    /**
     * 钥匙类型:1:银钥,2:合众
     */
    private int virtualKeyType;
    /**
     * 钥匙内容
     */
    private String virtualKey;

    /**
     * Leaves virtualKeyType at 0 and virtualKey null; call their setters when a virtual key is
     * used.
     */
    public BluetoothInfoDto(String accessKey, String bluetoothName, int bluetoothVer, String bookEndTime, String cardID, String dynamicCode, String orderTimeHex, String secretKey, String signature) {
        this.accessKey = accessKey;
        this.bluetoothName = bluetoothName;
        this.bluetoothVer = bluetoothVer;
        this.bookEndTime = bookEndTime;
        this.cardID = cardID;
        this.dynamicCode = dynamicCode;
        this.orderTimeHex = orderTimeHex;
        this.secretKey = secretKey;
        this.signature = signature;
    }

    /**
     * Builds an instance with every field at 0 or null, to be filled through the setters.
     */
    public BluetoothInfoDto() {
    }

}
