/*
 * Wraps a caller-supplied description as a BLE failure with code 301.
 */
package com.telnerex.module_base.bluetooh.ble.exception;

public class OtherException extends BleException {
    public OtherException(String description) {
        super(301, description);
    }
}
