/*
 * Reports a timed-out operation as a BLE exception carrying code 1 and a fixed message.
 */
package com.renrirex.carsharing.ble.exception;

import com.telnerex.module_base.bluetooh.ble.exception.BleException;

/**
 * 操作超时引发的异常.
 */
public class TimeoutException extends BleException {
    public TimeoutException() {
        super(1, "Timeout Exception Occurred! ");
    }

}
