/*
 * Limits a BLE scan in time. notifyScanStarted records the manager and posts a timeout on the main
 * thread. After timeoutMillis that timeout stops the scan through the manager and then calls
 * onScanTimeout. notifyScanStopped removes the pending timeout, so a scan stopped early never
 * reports one. The manager is set only in notifyScanStarted, which is also the only place the
 * timeout is posted.
 */
package com.telnerex.module_base.bluetooh.ble.scan;

import android.bluetooth.BluetoothAdapter;
import android.os.Handler;
import android.os.Looper;

import com.telnerex.module_base.bluetooh.ble.BleManager;

public abstract class PeriodScanCallback implements BluetoothAdapter.LeScanCallback {

    protected BleManager bleBluetooth;
    private final long timeoutMillis;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            bleBluetooth.stopScan(PeriodScanCallback.this);
            onScanTimeout();
        }
    };

    public PeriodScanCallback(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public void notifyScanStarted(BleManager bleBluetooth) {
        this.bleBluetooth = bleBluetooth;
        handler.postDelayed(timeout, timeoutMillis);
    }

    public void notifyScanStopped() {
        handler.removeCallbacks(timeout);
    }

    public abstract void onScanTimeout();
}
