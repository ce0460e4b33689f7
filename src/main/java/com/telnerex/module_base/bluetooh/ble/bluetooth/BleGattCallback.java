/*
 * Extends the platform GATT callback with connect-failure and connect-success hooks and makes
 * service discovery abstract, so each concrete subclass must implement all three.
 */
package com.telnerex.module_base.bluetooh.ble.bluetooth;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;

import com.telnerex.module_base.bluetooh.ble.exception.BleException;

public abstract class BleGattCallback extends BluetoothGattCallback {

    public abstract void onConnectFailure(BleException exception);

    public abstract void onConnectSuccess(BluetoothGatt gatt, int status);

    @Override
    public abstract void onServicesDiscovered(BluetoothGatt gatt, int status);

}
