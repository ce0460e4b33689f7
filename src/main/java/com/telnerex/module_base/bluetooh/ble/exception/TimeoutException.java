/*
 * Reports a BLE timeout as a failure with code 1 and a fixed message.
 */
package com.telnerex.module_base.bluetooh.ble.exception;

public class TimeoutException extends BleException {
    public TimeoutException() {
        super(1, "Timeout Exception Occurred! ");
    }
}
