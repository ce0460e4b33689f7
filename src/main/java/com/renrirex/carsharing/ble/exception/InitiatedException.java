/*
 * Signals a failed initialisation as a BLE exception carrying code 101 and a fixed message.
 */
package com.renrirex.carsharing.ble.exception;

import com.telnerex.module_base.bluetooh.ble.exception.BleException;

/**
 * 初始化失败
 */
public class InitiatedException extends BleException {
    public InitiatedException() {
        super(101, "Initiated Exception Occurred! ");
    }

}
