/*
 * Wraps any caller-supplied description in a BLE exception with the fixed code 301.
 */
package com.renrirex.carsharing.ble.exception;

import com.telnerex.module_base.bluetooh.ble.exception.BleException;

/**
 * 蓝牙异常封装类
 */
public class OtherException extends BleException {

    public OtherException(String description) {
        super(301, description);
    }

}
