/*
 * Signals a BLE failure with code 101 and a fixed message.
 */
package com.telnerex.module_base.bluetooh.ble.exception;

public class InitiatedException extends BleException {
    public InitiatedException() {
        super(101, "Initiated Exception Occurred! ");
    }
}
