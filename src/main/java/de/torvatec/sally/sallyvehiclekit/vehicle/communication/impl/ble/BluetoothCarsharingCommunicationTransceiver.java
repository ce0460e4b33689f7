/*
 * Talks to a vehicle over one BLE GATT connection taken from a VehicleBluetoothAccessProvider.
 * start pulls the GATT handle and the read, write and push characteristics from the provider, adds
 * a private callback to the provider's shared callback registry and enables notifications on the
 * push characteristic. receiveData and transceiveData only issue the GATT request; the outcome
 * arrives later through the inner callback, which passes data or a CommunicationException to the
 * single listener. start must run before any data call, and a listener must be set before anything
 * is reported, since every report goes straight to it.
 */
package de.torvatec.sally.sallyvehiclekit.vehicle.communication.impl.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import de.torvatec.sally.sallyvehiclekit.vehicle.communication.ClientErrorCode;
import de.torvatec.sally.sallyvehiclekit.vehicle.communication.CommunicationException;
import de.torvatec.sally.sallyvehiclekit.vehicle.communication.impl.CarsharingCommunicationListener;
import de.torvatec.sally.sallyvehiclekit.vehicle.communication.impl.CarsharingCommunicationTransceiver;
import de.torvatec.sally.sallyvehiclekit.vehicle.connection.impl.VehicleBluetoothAccessProvider;

import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BluetoothCarsharingCommunicationTransceiver implements CarsharingCommunicationTransceiver {

    private static final Logger logger = LoggerFactory.getLogger(BluetoothCarsharingCommunicationTransceiver.class);

    /**
     * UUID that start uses to look up the descriptor on the push characteristic; writing the
     * enable value to that descriptor makes the peripheral send notifications.
     */
    private static final String CLIENT_CHARACTERISTIC_CONFIG = "00002902-0000-1000-8000-00805f9b34fb";

    private final VehicleBluetoothAccessProvider provider;
    private BluetoothCarsharingCommunicationCallback innerCallback;
    private CarsharingCommunicationListener listener;
    /**
     * Filled only by start from the provider; the data methods rely on these being set.
     */
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic readCharacteristic;
    private BluetoothGattCharacteristic writeCharacteristic;
    private BluetoothGattCharacteristic pushCharacteristic;
    private BluetoothGattCallbackRegistering registering;


    public BluetoothCarsharingCommunicationTransceiver(VehicleBluetoothAccessProvider provider){
        this.provider = provider;
    }


    @Override
    public void start() {
        logger.debug("retrieving bluetooth access information");
        innerCallback = new BluetoothCarsharingCommunicationCallback();
        registering = provider.getBluetoothMultiCallback();
        readCharacteristic = provider.getDiscoveredReadCharacteristic();
        writeCharacteristic = provider.getDiscoveredWriteCharacteristic();
        pushCharacteristic = provider.getDiscoveredPushCharacteristic();

        gatt = provider.getBluetoothGatt();

        logger.debug("trying to enable push notifications");

        // Registered before notifications are enabled, so a notification that arrives right after
        // the descriptor write is already routed to innerCallback.
        registering.registerCallback(innerCallback);
        boolean notificationSet = false;

        // setCharacteristicNotification only turns on local delivery; the peripheral still has to
        // be told through the descriptor below. A missing push characteristic leaves
        // notificationSet false.
        if (pushCharacteristic != null) {
            notificationSet = gatt.setCharacteristicNotification(pushCharacteristic, true);
        }
        // succeeds only if the client characteristic config descriptor could be written
        boolean success = false;
        if (notificationSet) {
            BluetoothGattDescriptor descriptor = pushCharacteristic.getDescriptor(UUID.fromString(CLIENT_CHARACTERISTIC_CONFIG));
            if (descriptor != null) {
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                // writeDescriptor only reports whether the request was started. innerCallback does
                // not handle the later descriptor-write completion.
                success = gatt.writeDescriptor(descriptor);
            }
        }

        // Failure is only logged; start returns normally either way, so callers get no error from
        // here.
        if (success) {
            logger.debug("enabling push notifications succeeded");
        } else {
            logger.warn("enabling push notifications failed");
        }
    }

    @Override
    public void stop() {
        // Guarded because stop can run before start, when registering is still null.
        if (registering != null) {
            registering.unregisterCallback(innerCallback);
        }
    }

    @Override
    public void receiveData() {
        readCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
        // Only starts the read; the value comes back later through onCharacteristicRead. A false
        // return means no request was made, and it is reported at once with null data.
        boolean success = gatt.readCharacteristic(readCharacteristic);
        if (!success) {
            CommunicationException e = new CommunicationException("readCharacteristic returned unsuccessfull", ClientErrorCode.GATT_ERROR, null, null);
            callReceiveListener(null, e);
        }
    }

    @Override
    public void transceiveData(byte[] data) {
        transeiveSimple(data);
    }

    private void transeiveSimple(byte[] data) {
        writeCharacteristic.setValue(data);
        writeCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
        // On immediate rejection the listener receives the bytes that were tried, while a failure
        // reported later in onCharacteristicWrite carries null data.
        boolean success = gatt.writeCharacteristic(writeCharacteristic);
        if (!success) {
            CommunicationException e = new CommunicationException("writing characteristic returned unsuccessfull", ClientErrorCode.GATT_ERROR, null, null);
            callTranceiveListener(data, e);
        }
    }

    private void callTranceiveListener(byte[] data, CommunicationException e) {
        listener.didTransceiveData(data, e);
    }

    private void callReceiveListener(byte[] data, CommunicationException e) {
        listener.didReceiveData(data, e);
    }

    private void callNotificationListener(byte[] data) {
        listener.didReceiveNotification(data);
    }

    @Override
    public CarsharingCommunicationListener getListener() {
        return listener;
    }

    @Override
    public void setListener(CarsharingCommunicationListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the GATT events forwarded by the shared callback. Each method's gatt parameter
     * shadows the outer field. No method checks which characteristic the event belongs to.
     */
    private class BluetoothCarsharingCommunicationCallback extends BluetoothGattCallback {


        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicRead(gatt, characteristic, status);
            // Any non-success status becomes a GATT_ERROR whose message carries the numeric
            // status, with null data.
            if (status != BluetoothGatt.GATT_SUCCESS) {
                CommunicationException e = new CommunicationException("error while reading: error code = " + status, ClientErrorCode.GATT_ERROR, null, null);
                callReceiveListener(null, e);
            } else {
                byte[] data = characteristic.getValue();
                callReceiveListener(data, null);
            }
        }


        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            logger.debug("onCharacteristicWrite");
            if (status != BluetoothGatt.GATT_SUCCESS) {
                CommunicationException e = new CommunicationException("error while writing: error code = " + status, ClientErrorCode.GATT_ERROR, null, null);
                callTranceiveListener(null, e);
            } else {
                // A successful write reports the value held by the characteristic object, not the
                // array passed to transceiveData.
                byte[] data = characteristic.getValue();
                callTranceiveListener(data, null);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            logger.debug("onCharacteristicChanged");
            byte[] data = characteristic.getValue();
            // Notifications go to didReceiveNotification, kept apart from read results and
            // carrying no error.
            callNotificationListener(data);
        }
    }
}
