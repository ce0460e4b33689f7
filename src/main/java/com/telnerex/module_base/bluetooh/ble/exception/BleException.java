/*
 * An exception that carries a numeric code beside its message, and toString prints both. For
 * example, a ConnectException with status 8 prints as ConnectException { code=201,
 * description=Connect Exception Occurred! gatt status: 8 }.
 */
package com.telnerex.module_base.bluetooh.ble.exception;

public class BleException extends Exception {
    private final int code;

    public BleException(int code, String description) {
        super(description);
        this.code = code;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " { code=" + code + ", description=" + getMessage() + " }";
    }
}
