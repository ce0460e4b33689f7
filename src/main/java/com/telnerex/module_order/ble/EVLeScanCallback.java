/*
 * Receives forwarded LE scan results and a notice when scanning stops.
 */
package com.telnerex.module_order.ble;

import android.bluetooth.BluetoothDevice;

public interface EVLeScanCallback {
    void onLeScan(BluetoothDevice bluetoothDevice, int i, byte[] bytes);
    void onLeStoppedScan();
}
