/*
 * Lets components attach callbacks to, or detach them from, a shared source of GATT events.
 */
package de.torvatec.sally.sallyvehiclekit.vehicle.communication.impl.ble;

import android.bluetooth.BluetoothGattCallback;

public interface BluetoothGattCallbackRegistering {
    void registerCallback(BluetoothGattCallback callback);

    void unregisterCallback(BluetoothGattCallback callback);

    void clearCallbacks();
}
