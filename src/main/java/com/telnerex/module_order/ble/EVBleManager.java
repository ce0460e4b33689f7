/*
 * Wraps the Android Bluetooth adapter's LE scan as one shared instance. init resolves the adapter
 * from the application context, and asks the user to enable Bluetooth when the adapter is missing
 * or off. scanDevices starts a scan that forwards each result to a caller-supplied
 * EVLeScanCallback and schedules a stop message after the timeout. The scan ends on that timeout
 * or on stopScanDevices; both stop it and call onLeStoppedScan. init must run first, because
 * scanDevices returns silently while the adapter is unset.
 */
package com.telnerex.module_order.ble;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

public class EVBleManager {
    private static final int MESSAGE_STOP_SCAN = 1;
    private BluetoothManager bluetoothManager;
    private BluetoothAdapter bluetoothAdapter;
    private Context context;
    private static EVBleManager instance;
    private EVLeScanCallback evLeScanCallback = null;
    /**
     * Runs the timeout path. It stops the scan that scanDevices started, then tells the current
     * callback that scanning has stopped.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case MESSAGE_STOP_SCAN:
                    if(bluetoothAdapter != null && leScanCallback != null){
                        bluetoothAdapter.stopLeScan(leScanCallback);
                    }
                    if(evLeScanCallback != null) {
                        evLeScanCallback.onLeStoppedScan();
                    }
                    break;
            }
        }
    };

    private EVBleManager(){

    }

    /**
     * Creates the single instance lazily. It checks again inside the lock so that two threads
     * racing past the first check do not each build one.
     */
    public static EVBleManager getInstance(){
        if(instance == null){
            synchronized (EVBleManager.class){
                if(instance == null){
                    instance = new EVBleManager();
                }
            }
        }

        return instance;
    }

    public void init(Context context){
        // The singleton keeps the application context rather than the context passed in.
        this.context = context.getApplicationContext();
        bluetoothManager = (BluetoothManager)this.context.getSystemService(Context.BLUETOOTH_SERVICE);
        if(bluetoothManager != null) {
            bluetoothAdapter = bluetoothManager.getAdapter();
            // When there is no adapter or it is disabled, the system enable-Bluetooth screen is
            // launched with request code 1. The passed context is cast to Activity here, so it
            // must be one on this path.
            if(bluetoothAdapter == null || !bluetoothAdapter.isEnabled()){
                //请求打开蓝牙
                Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                ((Activity)context).startActivityForResult(intent, 1);
                return;
            }
        }
    }

    /**
     * Does nothing if init found no adapter. Otherwise it arms a fresh timeout of scanTimeout
     * milliseconds and starts the scan.
     */
    public void scanDevices(EVLeScanCallback evLeScanCallback, long scanTimeout){
        if(bluetoothAdapter == null){
            return;
        }

        // Replaces any earlier callback, so results from a scan that is already running go to the
        // newest caller.
        this.evLeScanCallback = evLeScanCallback;

        // Drops a pending stop from an earlier call so only the newest timeout counts. For
        // example, scanning with 10000, then again 4000 ms later with 10000, stops at 14000 ms
        // rather than 10000.
        handler.removeMessages(MESSAGE_STOP_SCAN);
        handler.sendEmptyMessageDelayed(MESSAGE_STOP_SCAN, scanTimeout);
        bluetoothAdapter.startLeScan(leScanCallback);
    }

    public void stopScanDevices(){
        if(handler != null) {
            // Cancelling the pending timeout keeps the handler from calling onLeStoppedScan a
            // second time later.
            handler.removeMessages(MESSAGE_STOP_SCAN);
        }

        if(bluetoothAdapter == null){
            return;
        }

        bluetoothAdapter.stopLeScan(leScanCallback);
        if(evLeScanCallback != null) {
            evLeScanCallback.onLeStoppedScan();
        }
    }

    public void clear(){
        stopScanDevices();
    }

    /**
     * One shared callback object is handed to both startLeScan and stopLeScan, so the stop matches
     * the scan. It forwards to whatever evLeScanCallback is set when a result arrives.
     */
    private BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            if(evLeScanCallback != null){
                evLeScanCallback.onLeScan(device, rssi, scanRecord);
            }
        }
    };
}
