/*
 * The code is always 201, and the GATT status appears only in the message text.
 */
package com.telnerex.module_base.bluetooh.ble.exception;

public class ConnectException extends BleException {
    public ConnectException(int gattStatus) {
        super(201, "Connect Exception Occurred! gatt status: " + gattStatus);
    }
}
