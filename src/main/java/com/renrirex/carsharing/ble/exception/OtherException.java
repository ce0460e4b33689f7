package com.renrirex.carsharing.ble.exception;

/**
 * 蓝牙异常封装类
 */
public class OtherException extends BleException {

    public OtherException(String description) {
        super(301, description);
    }

}
