/*
 * Receives the result of a characteristic operation: onSuccess gets the characteristic, and
 * onFailure gets a BleException that describes what went wrong.
 */
package com.telnerex.module_base.bluetooh.ble.conn;

import android.bluetooth.BluetoothGattCharacteristic;

import com.telnerex.module_base.bluetooh.ble.exception.BleException;

public abstract class BleCharacterCallback {

    public abstract void onSuccess(BluetoothGattCharacteristic characteristic);

    public abstract void onFailure(BleException exception);
}
