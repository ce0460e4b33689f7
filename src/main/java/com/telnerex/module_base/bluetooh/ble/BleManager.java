/*
 * Keeps one shared manager that, after init, scans for LE devices, connects to one GATT server and
 * routes its callbacks. connectDevice by name starts a filtered scan and connects when a device
 * with that exact name is reported. The caller's BleGattCallback then receives success, drops,
 * service discovery and characteristic changes. notifyDevice and writeDevice act on the current
 * gatt, and their results come back through per-characteristic notify callbacks and a single write
 * callback. closeBluetoothGatt resets this state.
 */
package com.telnerex.module_base.bluetooh.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.telnerex.module_base.bluetooh.ble.bluetooth.BleGattCallback;
import com.telnerex.module_base.bluetooh.ble.conn.BleCharacterCallback;
import com.telnerex.module_base.bluetooh.ble.exception.BleException;
import com.telnerex.module_base.bluetooh.ble.exception.ConnectException;
import com.telnerex.module_base.bluetooh.ble.exception.OtherException;
import com.telnerex.module_base.bluetooh.ble.exception.TimeoutException;
import com.telnerex.module_base.bluetooh.ble.log.BleLog;
import com.telnerex.module_base.bluetooh.ble.scan.FilterScanCallback;
import com.telnerex.module_base.bluetooh.ble.scan.PeriodScanCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * One GATT connection at a time over the platform BluetoothAdapter / BluetoothGatt.
 */
public class BleManager {
    private static final String TAG = "BleManager";
    /**
     * The standard Client Characteristic Configuration descriptor, which is written to turn the
     * remote side's notifications on or off.
     */
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static BleManager instance;

    private Context context;
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothGatt bluetoothGatt;
    /**
     * Set to CONNECTING by connectDevice, to CONNECTED by the callback, and to DISCONNECTED by
     * closeBluetoothGatt.
     */
    private int connectionState = BluetoothProfile.STATE_DISCONNECTED;
    /**
     * Keyed by characteristic UUID only, so registering the same UUID again replaces the earlier
     * callback.
     */
    private final Map<UUID, BleCharacterCallback> notifyCallbacks = new HashMap<>();
    /**
     * Holds the callback of the latest writeDevice, and each write result goes to whichever
     * callback is stored when it arrives.
     */
    private BleCharacterCallback writeCallback;

    public static synchronized BleManager getInstance() {
        if (instance == null) {
            instance = new BleManager();
        }
        return instance;
    }

    /**
     * Must run before any scan or connect. Only the application context is kept, so the long-lived
     * singleton holds no Activity.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        bluetoothAdapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    /**
     * The callback is notified before the platform scan starts, and the return value says whether
     * startLeScan accepted it.
     */
    public boolean scanDevice(PeriodScanCallback callback) {
        callback.notifyScanStarted(this);
        return bluetoothAdapter.startLeScan(callback);
    }

    public void stopScan(PeriodScanCallback callback) {
        callback.notifyScanStopped();
        bluetoothAdapter.stopLeScan(callback);
    }

    /**
     * deviceName must not be null, because equals is called on it, and a device with no name never
     * matches. A scan timeout is reported as a connect failure with a TimeoutException.
     */
    public void connectDevice(final String deviceName, long timeoutMillis, final boolean autoConnect, final BleGattCallback callback) {
        scanDevice(new FilterScanCallback(new FilterScanCallback.FilterRule() {
            @Override
            public boolean isStopScan() {
                return false;
            }

            @Override
            public boolean onFilterDeviceName(String name) {
                return deviceName.equals(name);
            }
        }, timeoutMillis) {
            @Override
            public void onDeviceFound(BluetoothDevice device, int rssi, byte[] scanRecord) {
                connectDevice(device, autoConnect, callback);
            }

            @Override
            public void onScanTimeout() {
                callback.onConnectFailure(new TimeoutException());
            }
        });
    }

    public void connectDevice(BluetoothDevice device, boolean autoConnect, final BleGattCallback callback) {
        // bluetoothGatt takes connectGatt's return value at once, so a drop during this attempt
        // already matches the check below.
        connectionState = BluetoothProfile.STATE_CONNECTING;
        bluetoothGatt = device.connectGatt(context, autoConnect, new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                // Services are not discovered here. onServicesDiscovered fires only after
                // discoverServices is called on the gatt passed to onConnectSuccess.
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    bluetoothGatt = gatt;
                    connectionState = newState;
                    callback.onConnectSuccess(gatt, status);
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED && gatt == bluetoothGatt) {
                    closeBluetoothGatt();
                    callback.onConnectFailure(new ConnectException(status));
                }
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                callback.onServicesDiscovered(gatt, status);
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                // The per-characteristic callback, if there is one, runs first, and the general
                // callback sees every change.
                BleCharacterCallback notifyCallback = notifyCallbacks.get(characteristic.getUuid());
                if (notifyCallback != null) {
                    notifyCallback.onSuccess(characteristic);
                }
                callback.onCharacteristicChanged(gatt, characteristic);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    writeCallback.onSuccess(characteristic);
                } else {
                    writeCallback.onFailure(new OtherException("write failed, gatt status: " + status));
                }
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                // Only failed descriptor writes are reported, and a successful notify setup
                // produces no call.
                BleCharacterCallback notifyCallback = notifyCallbacks.get(descriptor.getCharacteristic().getUuid());
                if (status != BluetoothGatt.GATT_SUCCESS && notifyCallback != null) {
                    notifyCallback.onFailure(new OtherException("notify failed, gatt status: " + status));
                }
            }
        });
    }

    public boolean isConnected() {
        return connectionState == BluetoothProfile.STATE_CONNECTED;
    }

    public int getBluetoothState() {
        return connectionState;
    }

    public boolean notifyDevice(String serviceUUID, String characterUUID, BleCharacterCallback callback) {
        BluetoothGattCharacteristic characteristic = getCharacteristic(serviceUUID, characterUUID);
        // Needs a connected gatt whose services have been discovered, or the characteristic is not
        // found and false is returned. A found characteristic also means bluetoothGatt is not null
        // here.
        if (characteristic == null || !bluetoothGatt.setCharacteristicNotification(characteristic, true)) {
            return false;
        }
        // Registered before the descriptor write so that a failure there can find this callback.
        notifyCallbacks.put(characteristic.getUuid(), callback);
        return writeClientConfig(characteristic, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
    }

    public boolean stopNotify(String serviceUUID, String characterUUID) {
        BluetoothGattCharacteristic characteristic = getCharacteristic(serviceUUID, characterUUID);
        if (characteristic == null) {
            return false;
        }
        // Removed before the gatt calls, so no further changes reach it even if disabling fails.
        notifyCallbacks.remove(characteristic.getUuid());
        return bluetoothGatt.setCharacteristicNotification(characteristic, false)
                && writeClientConfig(characteristic, BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
    }

    public boolean writeDevice(String serviceUUID, String characterUUID, byte[] data, BleCharacterCallback callback) {
        BluetoothGattCharacteristic characteristic = getCharacteristic(serviceUUID, characterUUID);
        if (characteristic == null) {
            return false;
        }
        // Stored before the write starts so onCharacteristicWrite can find it. The outcome arrives
        // there; this return value only says whether the write was started.
        writeCallback = callback;
        characteristic.setValue(data);
        return bluetoothGatt.writeCharacteristic(characteristic);
    }

    public void handleException(BleException exception) {
        BleLog.e(TAG, exception.toString());
    }

    public void closeBluetoothGatt() {
        // The field is cleared before disconnecting, so a later drop event for this gatt no longer
        // matches and is not reported as a failure. A second call finds no gatt and only resets
        // the fields.
        BluetoothGatt gatt = bluetoothGatt;
        bluetoothGatt = null;
        connectionState = BluetoothProfile.STATE_DISCONNECTED;
        notifyCallbacks.clear();
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
        }
    }

    private BluetoothGattCharacteristic getCharacteristic(String serviceUUID, String characterUUID) {
        // Returns null when there is no gatt or the service or characteristic is absent. A
        // malformed UUID string throws IllegalArgumentException.
        BluetoothGattService service = bluetoothGatt == null ? null : bluetoothGatt.getService(UUID.fromString(serviceUUID));
        return service == null ? null : service.getCharacteristic(UUID.fromString(characterUUID));
    }

    private boolean writeClientConfig(BluetoothGattCharacteristic characteristic, byte[] value) {
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
        // A characteristic without this descriptor counts as success, since there is nothing to
        // write.
        if (descriptor == null) {
            return true;
        }
        descriptor.setValue(value);
        return bluetoothGatt.writeDescriptor(descriptor);
    }
}
