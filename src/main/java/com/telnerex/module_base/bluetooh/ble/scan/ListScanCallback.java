/*
 * Collects each distinct device seen during a timed scan and hands them all over as one array when
 * the scan times out. Both methods are synchronized, so adding to the list and reading it never
 * interleave. Repeat sightings are dropped through BluetoothDevice equality.
 */
package com.telnerex.module_base.bluetooh.ble.scan;

import android.bluetooth.BluetoothDevice;

import java.util.ArrayList;
import java.util.List;

public abstract class ListScanCallback extends PeriodScanCallback {

    private final List<BluetoothDevice> devices = new ArrayList<>();

    public ListScanCallback(long timeoutMillis) {
        super(timeoutMillis);
    }

    @Override
    public synchronized void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        if (!devices.contains(device)) {
            devices.add(device);
        }
    }

    @Override
    public synchronized void onScanTimeout() {
        onDeviceFound(devices.toArray(new BluetoothDevice[0]));
    }

    public abstract void onDeviceFound(BluetoothDevice[] devices);
}
