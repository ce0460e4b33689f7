/*
 * Fans out GATT events: one instance can act as the single BluetoothGattCallback of a connection
 * while any number of callbacks register with it. Each forwarding method passes its arguments
 * unchanged to every registered callback in registration order. Registration, removal and dispatch
 * all lock the same list, so a change from another thread never overlaps a running dispatch.
 */
package de.torvatec.sally.sallyvehiclekit.vehicle.communication.impl.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Only the nine overridden events are forwarded; any other callback event, such as an MTU change,
 * reaches only the base class.
 */
public class BluetoothGattMultiCallback extends BluetoothGattCallback implements BluetoothGattCallbackRegistering {

    /**
     * Iterators of this list work on a snapshot, so a callback that registers or unregisters
     * during dispatch changes the set only for later events. Because Java monitors are reentrant,
     * such a change on the same thread does not block.
     */
    private CopyOnWriteArrayList<BluetoothGattCallback> callbacks = new CopyOnWriteArrayList<>();

    @Override
    public void registerCallback(BluetoothGattCallback callback) {
        // The lock makes the contains check and the add one step, so a callback is held at most
        // once even when two threads register it together.
        synchronized (callbacks) {
            if (!isRegistered(callback)) {
                callbacks.add(callback);
            }
        }
    }

    private boolean isRegistered(BluetoothGattCallback callback) {
        return callbacks.contains(callback);
    }

    @Override
    public void unregisterCallback(BluetoothGattCallback callback) {
        synchronized (callbacks) {
            // Removing a callback that is not registered does nothing.
            if (isRegistered(callback)) {
                callbacks.remove(callback);
            }
        }
    }

    @Override
    public void clearCallbacks() {
        synchronized (callbacks) {
            // Drops every callback, so none gets any further event until it registers again.
            callbacks.clear();
        }
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        // The lock is held for the whole loop, so register, unregister or clear from another
        // thread waits until every callback has run. A slow callback delays the ones after it.
        synchronized (callbacks) {
            for (BluetoothGattCallback callback : callbacks) {
                // An exception thrown by one callback ends the loop, so the callbacks after it
                // miss that event.
                callback.onConnectionStateChange(gatt, status, newState);
            }
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        synchronized (callbacks) {
            for (BluetoothGattCallback callback : callbacks) {
                callback.onServicesDiscovered(gatt, status);
            }
        }
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        synchronized (callbacks) {
            for (BluetoothGattCallback callback : callbacks) {
                callback.onCharacteristicRead(gatt, characteristic, status);
            }
        }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        synchronized (callbacks) {
            for (BluetoothGattCallback callback : callbacks) {
                callback.onCharacteristicWrite(gatt, characteristic, status);
            }
        }
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        synchronized (callbacks) {
            for (BluetoothGattCallback callback : callbacks) {
                callback.onCharacteristicChanged(gatt, characteristic);
            }
        }
    }

    @Override
    public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        synchronized (callbacks) {
            for (BluetoothGattCallback callback : callbacks) {
                callback.onDescriptorRead(gatt, descriptor, status);
            }
        }
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        synchronized (callbacks) {
            for (BluetoothGattCallback callback : callbacks) {
                callback.onDescriptorWrite(gatt, descriptor, status);
            }
        }
    }

    @Override
    public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
        synchronized (callbacks) {
            for (BluetoothGattCallback callback : callbacks) {
                callback.onReliableWriteCompleted(gatt, status);
            }
        }
    }

    /**
     * RSSI and status are passed through as received, with no filtering by status.
     */
    @Override
    public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
        synchronized (callbacks) {
            for (BluetoothGattCallback callback : callbacks) {
                callback.onReadRemoteRssi(gatt, rssi, status);
            }
        }
    }

}
