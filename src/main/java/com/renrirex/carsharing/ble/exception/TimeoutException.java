package com.renrirex.carsharing.ble.exception;

/**
 * 操作超时引发的异常.
 */
public class TimeoutException extends BleException {
    public TimeoutException() {
        super(1, "Timeout Exception Occurred! ");
    }

}
