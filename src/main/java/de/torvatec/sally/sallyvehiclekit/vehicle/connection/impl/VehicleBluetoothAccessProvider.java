package de.torvatec.sally.sallyvehiclekit.vehicle.connection.impl;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import de.torvatec.sally.sallyvehiclekit.vehicle.communication.impl.ble.BluetoothGattCallbackRegistering;

/**
 * Provides the direct bluetooth access.
 */
public interface VehicleBluetoothAccessProvider {

    /**
     * Get the statically defined Bluetooth Service read characteristic, e.g. for accessing the vehicle state.
     *
     * @return the read characteristic
     */
    BluetoothGattCharacteristic getDiscoveredReadCharacteristic();

    /**
     * Get the statically defined Bluetooth Service write characteristic, e.g. for sending commands to the vehicle.
     *
     * @return the write characteristic
     */
    BluetoothGattCharacteristic getDiscoveredWriteCharacteristic();

    /**
     * Get the statically defined Bluetooth Service push characteristic, e.g. for receiving push notifications from the vehicle.
     *
     * @return the push characteristic
     */
    BluetoothGattCharacteristic getDiscoveredPushCharacteristic();

    /**
     * Get the Bluetooth Gatt instance used for accessing Bluetooth Services and Characteristics.
     *
     * @return the Bluetooth Gatt instance
     */
    BluetoothGatt getBluetoothGatt();

    /**
     * Returns the callback multiplexer that takes the Gatt Callback results and can forward them to a list of Gatt Callback listeners.
     *
     * @return the bluetooth callback multiplexer
     */
    BluetoothGattCallbackRegistering getBluetoothMultiCallback();

}
