/*
 * Collects Bluetooth LE sightings of nearby devices and, on stop, hands them to a callback grouped
 * by a shortened name. start clears old data and begins an unfiltered low-latency scan, or the
 * legacy adapter scan before API 21. It also starts a handler loop that asks the connection
 * manager for the connected vehicle's RSSI every 1500 ms. Scan hits and successful RSSI reads both
 * overwrite scanData under the device name. stop halts scanning and the loop, then drops stale and
 * nameless entries and delivers the result; cancel halts without delivering.
 */
package de.torvatec.sally.sallyvehiclekit.vehicle.scanner.impl;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Build;
import android.os.Handler;

import de.torvatec.sally.sallyvehiclekit.vehicle.connection.impl.VehicleBluetoothConnectionManager;
import de.torvatec.sally.sallyvehiclekit.vehicle.scanner.ScanResult;
import de.torvatec.sally.sallyvehiclekit.vehicle.scanner.ScanResultCallback;
import de.torvatec.sally.sallyvehiclekit.vehicle.scanner.Scanner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BluetoothScanner implements Scanner {

    /**
     * Age cutoff in milliseconds applied in callback; older entries are left out of the result.
     */
    private static final long SCAN_MAX_AGE = 4000;
    private static final long SCAN_CONNECTED_VEHICLE_INTERVAL = 1500;
    private static final Logger logger = LoggerFactory.getLogger(BluetoothScanner.class);

    private Handler mHandler;
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothLeScanner bluetoothLeScanner;
    private VehicleBluetoothConnectionManager vehicleBluetoothConnectionManager;

    /**
     * Keyed by raw device name, so each name keeps only its latest sighting, and a null name is
     * stored under the null key.
     */
    private HashMap<String, ScanResult> scanData = new HashMap<String, ScanResult>();
    private ScanResultCallback scanResultCallback;
    private ScanCallback scanCallback;

    private final BluetoothAdapter.LeScanCallback oldLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            if (device.getType() == BluetoothDevice.DEVICE_TYPE_LE || device.getType() == BluetoothDevice.DEVICE_TYPE_DUAL) {
                String name = device.getName();
                scanData.put(name, new ScanResult(name, rssi, System.currentTimeMillis()));
                logger.debug("found device: " + getName(device.getName()) + " (" + device.getAddress() + ")" + " with rssi: " + rssi + "dBm");
            }

        }
    };

    /**
     * Successful RSSI reads go into the same map as scan hits, so the connected vehicle's entry is
     * refreshed every loop interval independently of scan results.
     */
    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                final String name = gatt.getDevice().getName();
                scanData.put(name, new ScanResult(name, rssi, System.currentTimeMillis()));
                logger.debug("connected device: " + gatt.getDevice().getName() + " (" + gatt.getDevice().getAddress() + ")" + " with rssi: " + rssi + "dBm");
            }
        }
    };


    public BluetoothScanner(Context context, VehicleBluetoothConnectionManager vehicleBluetoothConnectionManager) {
        this.vehicleBluetoothConnectionManager = vehicleBluetoothConnectionManager;
        // new Handler() binds to the constructing thread's Looper, so the RSSI loop, the timed
        // stop and its result delivery all run on that thread.
        mHandler = new Handler();

        BluetoothManager bluetoothManager = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE));
        bluetoothAdapter = bluetoothManager.getAdapter();


        // scanCallback is created only on API 21 and above; older devices use oldLeScanCallback
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            scanCallback = new ScanCallback() {
                @Override
                @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                public void onScanResult(int callbackType, android.bluetooth.le.ScanResult result) {
                    super.onScanResult(callbackType, result);
                    // Only all-matches deliveries are recorded, which is the default callback type
                    // for the settings built in start.
                    if (callbackType == ScanSettings.CALLBACK_TYPE_ALL_MATCHES) {
                        BluetoothDevice device = result.getDevice();
                        if (device.getType() == BluetoothDevice.DEVICE_TYPE_LE || device.getType() == BluetoothDevice.DEVICE_TYPE_DUAL) {
                            String name = device.getName();
                            int rssi = result.getRssi();
                            scanData.put(name, new ScanResult(name, rssi, System.currentTimeMillis()));
                            logger.debug("found device: " + getName(device.getName()) + " (" + device.getAddress() + ")" + " with rssi: " + rssi + "dBm");
                        }
                    }

                }
            };
        }
    }

    /**
     * Reschedules itself after each run, so the loop continues until cancel removes all handler
     * callbacks.
     */
    private Runnable getConnectedVehicleRssi = new Runnable() {
        @Override
        public void run() {
            getRssiOfConnectedVehicle();
            mHandler.postDelayed(getConnectedVehicleRssi, SCAN_CONNECTED_VEHICLE_INTERVAL);
        }
    };

    private void getRssiOfConnectedVehicle() {
        vehicleBluetoothConnectionManager.getRSSI(mGattCallback);
    }

    @Override
    public void start(ScanResultCallback scanResultCallback) {
        // Clears the previous session so results only contain sightings from this run.
        scanData.clear();
        logger.debug("starting bluetoothscanner");
        this.scanResultCallback = scanResultCallback;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            bluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();
            // An empty filter list lets every advertisement through; selection by name happens
            // later in callback.
            List<ScanFilter> filters = new ArrayList<>();
            ScanSettings settings = new ScanSettings.Builder()
                    .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                    .build();

            if (bluetoothLeScanner != null) {
                bluetoothLeScanner.startScan(filters, settings, scanCallback);
            }
        } else {
            bluetoothAdapter.startLeScan(oldLeScanCallback);
        }
        // Posted immediately, so the first RSSI request goes out as soon as the handler thread is
        // free.
        mHandler.post(getConnectedVehicleRssi); // start connected vehicle rssi update
    }

    @Override
    public void startWithTimeInterval(ScanResultCallback callback, long timeIntervalMillis) {
        start(callback);
        // After timeIntervalMillis this calls stop on the handler thread, which delivers the
        // result there. An earlier stop or cancel removes it first.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                stop();
            }
        }, timeIntervalMillis);
    }

    @Override
    public void stop() {
        // Halts scanning and the RSSI loop before building the result, so the delivered map is
        // assembled from what scanData holds at that moment.
        cancel();
        callback();
    }

    @Override
    public void cancel() {
        logger.debug("stopping bluetoothscanner");
        mHandler.removeCallbacksAndMessages(null); // stop connected vehicle rssi update and pending automatic stop
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and above, bluetoothLeScanner is only assigned in start and stays null
            // when the adapter was off.
            if (bluetoothLeScanner != null) {
                bluetoothLeScanner.stopScan(scanCallback);
            }
        } else {
            bluetoothAdapter.stopLeScan(oldLeScanCallback);
        }
    }

    private void callback() {
        logger.debug("Scan found: " + scanData.size() + " devices." + scanData.keySet());
        Map<String, Set<ScanResult>> result = new HashMap<String, Set<ScanResult>>();
        Set<String> keySet = scanData.keySet();
        long currentTimeMillis = System.currentTimeMillis();
        for (String key : keySet) {
            if (key == null) {
                // devices without a name carry no vin
                continue;
            }
            ScanResult value = scanData.get(key);
            // Example: timestamp 10000 at now 14001 gives 10001 > 10000, so it is dropped; at now
            // 14000 it is kept.
            if (currentTimeMillis - SCAN_MAX_AGE > value.getTimestamp()) {
                // scan result too old
                continue;
            }

            // keep only the last 7 characters of long names
            if (key.length() > 8) {
                // Example: a 9-character name ABCDEFGHI becomes CDEFGHI, while names of 8
                // characters or fewer stay whole. Different names sharing the same tail land in
                // one set.
                key = key.substring(key.length() - 7, key.length());
            }
            if (result.containsKey(key)) {
                result.get(key).add(value);
            } else {
                Set<ScanResult> set = new HashSet<ScanResult>();
                set.add(value);
                result.put(key, set);
            }

        }

        // Delivered synchronously on the thread that called stop.
        scanResultCallback.onScanFinished(result);

    }

    /**
     * Used only for log text; the null name itself is still stored in scanData.
     */
    private String getName(String deviceName) {
        return deviceName != null ? deviceName : "unknown";
    }

}
