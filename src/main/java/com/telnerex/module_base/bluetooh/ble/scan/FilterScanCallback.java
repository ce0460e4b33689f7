/*
 * A scan callback that stops scanning and reports the first named device whose name the FilterRule
 * accepts. The rule can also end the scan early through isStopScan. Once a match is found, later
 * results are ignored, so each instance reports at most one device.
 */
package com.telnerex.module_base.bluetooh.ble.scan;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import com.telnerex.module_base.bluetooh.ble.log.BleLog;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * ClassName: FilterScanCallback
 * 设备过滤
 *
 */

public abstract class FilterScanCallback extends PeriodScanCallback {

    private FilterRule filterRule;
    private AtomicBoolean hasFound = new AtomicBoolean(false);

    public FilterScanCallback(FilterRule filterRule, long time) {
        super(time);
        this.filterRule = filterRule;
    }

    @Override
    public void onLeScan(BluetoothDevice bluetoothDevice, int i, byte[] bytes) {
        if (bluetoothDevice == null) {
            return;
        }

        // Devices without a name are skipped before the rule is consulted, so the filter only sees
        // non-empty names.
        if (TextUtils.isEmpty(bluetoothDevice.getName())) {
            return;
        }
        if (filterRule.isStopScan()) {
            bleBluetooth.stopScan(FilterScanCallback.this);
            return;
        }

        // hasFound is checked first, so results that arrive after a match are dropped.
        if (!hasFound.get() && filterRule.onFilterDeviceName(bluetoothDevice.getName())) {
            BleLog.d("FilterScanCallback.class", bluetoothDevice.getName());
            hasFound.set(true);
            bleBluetooth.stopScan(FilterScanCallback.this);
            onDeviceFound(bluetoothDevice, i, bytes);
        }
    }

    public abstract void onDeviceFound(BluetoothDevice bluetoothDevice, int i, byte[] bytes);

    public interface FilterRule {

        boolean isStopScan();

        boolean onFilterDeviceName(String deviceName);

    }


}
