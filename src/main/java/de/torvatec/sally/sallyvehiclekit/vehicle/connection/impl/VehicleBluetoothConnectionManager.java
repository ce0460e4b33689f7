package de.torvatec.sally.sallyvehiclekit.vehicle.connection.impl;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;

import de.torvatec.sally.sallyvehiclekit.Configuration;
import de.torvatec.sally.sallyvehiclekit.R;
import de.torvatec.sally.sallyvehiclekit.model.Vehicle;
import de.torvatec.sally.sallyvehiclekit.util.PeripheralUtil;
import de.torvatec.sally.sallyvehiclekit.vehicle.communication.impl.ble.BluetoothGattCallbackRegistering;
import de.torvatec.sally.sallyvehiclekit.vehicle.communication.impl.ble.BluetoothGattMultiCallback;
import de.torvatec.sally.sallyvehiclekit.vehicle.connection.VehicleConnectionListener;
import de.torvatec.sally.sallyvehiclekit.vehicle.connection.VehicleConnectionManager;
import de.torvatec.sally.sallyvehiclekit.vehicle.connection.status.BluetoothConnectionStatus;
import de.torvatec.sally.sallyvehiclekit.vehicle.connection.status.BluetoothManagerConnectionStatus;
import de.torvatec.sally.sallyvehiclekit.vehicle.connection.status.BluetoothVehicleConnectionStatus;
import de.torvatec.sally.sallyvehiclekit.vehicle.connection.status.ConnectionStatus;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Handles the process of connecting via bluetooth with a specific vehicle.
 *
 * The connection process is as follows:
 * <ol>
 * <li>Start scanning for the selected vehicle</li>
 * <li>Used to connect to vehicle and initiate connection</li>
 * <li>After connected to the vehicle, discover its services</li>
 * <li>Discover characteristics of the service provided by the vehicle</li>
 * </ol>
 */
public class VehicleBluetoothConnectionManager implements VehicleConnectionManager, VehicleBluetoothAccessProvider {
    private static final Logger logger = LoggerFactory.getLogger(VehicleBluetoothConnectionManager.class);

    /**
     * The status which can be provided to outside.
     */
    private ConnectionStatus globalConnectionStatus;

    /**
     * The status of the manager internal processes.
     */
    private BluetoothManagerConnectionStatus managerConnectionStatus;

    /**
     * The status of the vehicle connection.
     */
    private BluetoothVehicleConnectionStatus vehicleConnectionStatus;

    private Configuration configuration;

    private Context context;

    /**
     * Used to check for a discovered vehicle. After finishing the discovering actual services and characteristics on discovered vehicle starts.
     */
    private BluetoothAdapter bluetoothAdapter;

    /**
     * Used for discovering peripherals, like the vehicle, services and characteristics.
     */
    private BluetoothGatt bluetoothGatt;

    private BluetoothDevice discoveredVehicle;

    private Vehicle selectedVehicle;

    /**
     * Receives the RSSI results requested via getRSSI.
     */
    private BluetoothGattCallback bluetoothGattCallback;

    /**
     * Status of an activated Bluetooth service containing statically defined data.
     */
    private BluetoothGattService discoveredService;

    /**
     * Statically defined Bluetooth read characteristic, e.g. for accessing the vehicle state.
     */
    private BluetoothGattCharacteristic discoveredReadCharacteristic;

    /**
     * Statically defined Bluetooth write characteristic, e.g. for sending commands to the vehicle.
     */
    private BluetoothGattCharacteristic discoveredWriteCharacteristic;

    /**
     * Statically defined Bluetooth push characteristic, e.g. for receiving push notifications from the vehicle.
     */
    private BluetoothGattCharacteristic discoveredPushCharacteristic;

    /**
     * A Bluetooth level notifications listener that is notified for specific Bluetooth events.
     */
    private BluetoothGattCallbackRegistering bluetoothMultiCallback;

    private VehicleConnectionListener listener;

    private UUID serviceUUID;

    private UUID readCharacteristicUUID;

    private UUID writeCharacteristicUUID;

    private UUID pushCharacteristicUUID;

    /**
     * Timer used for defining a connection timeout.
     */
    private Timer connectionTimeoutTimer;

    /**
     * Keeps track of the connection recovery attempts.
     */
    private int connectionRecoverCounter;

    @Override
    public BluetoothGattCharacteristic getDiscoveredReadCharacteristic() {
        return discoveredReadCharacteristic;
    }

    @Override
    public BluetoothGattCharacteristic getDiscoveredWriteCharacteristic() {
        return discoveredWriteCharacteristic;
    }

    @Override
    public BluetoothGattCharacteristic getDiscoveredPushCharacteristic() {
        return discoveredPushCharacteristic;
    }

    @Override
    public BluetoothGatt getBluetoothGatt() {
        return bluetoothGatt;
    }

    @Override
    public BluetoothGattCallbackRegistering getBluetoothMultiCallback() {
        return bluetoothMultiCallback;
    }

    public VehicleBluetoothConnectionManager(final Context context, final Configuration configuration,
            final BluetoothGattCallbackRegistering bluetoothMultiCallback) {

        this.context = context;
        this.configuration = configuration;

        // These status objects are created only here and are later reset in place, never replaced.
        // globalConnectionStatus is built from them and therefore always reflects their current
        // values.
        vehicleConnectionStatus = new BluetoothVehicleConnectionStatus();
        managerConnectionStatus = new BluetoothManagerConnectionStatus();
        globalConnectionStatus = new BluetoothConnectionStatus(managerConnectionStatus, vehicleConnectionStatus);

        this.bluetoothMultiCallback = bluetoothMultiCallback;

        connectionTimeoutTimer = new Timer();
    }

    /**
     * Listens for did discover peripheral event.
     */
    private BluetoothAdapter.LeScanCallback didDiscoverPeripheral = new BluetoothAdapter.LeScanCallback() {

        @Override
        public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
            // Scan results can keep arriving until stopLeScan takes effect. This flag makes sure
            // only the first matching device starts a connection.
            if (vehicleConnectionStatus.isCorrectVehicleFound()) {
                return;
            }

            logger.debug("{} device={} rssi={}", "did discover peripheral", device, rssi);

            if (verifyVehicle(device, scanRecord)) {
                discoveredVehicle = device;
                vehicleConnectionStatus.setCorrectVehicleFound(true);
                notifyListener();

                stopScanning();

                // The timer is armed before connectGatt, so a connection attempt that never
                // reports back still ends in a timeout recovery.
                startConnectionTimeoutTimer();

                connectToVehicle();
            }
        }
    };

    /**
     * Listens for did connect to peripheral event.
     */
    private final BluetoothGattCallback didConnectPeripheral = new BluetoothGattCallback() {

        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, final int status, final int newState) {
            super.onConnectionStateChange(gatt, status, newState);

            // A non-success status is handled as a failure. Recovery is started only while the
            // overall status is still "did discover vehicle"; later, a connected vehicle's drop is
            // handled like a regular disconnect and any other failure is only logged.
            if (status != BluetoothGatt.GATT_SUCCESS) {
                logger.debug("discover BLE services failed");

                if (globalConnectionStatus.getCurrentStatus() == ConnectionStatus.Status.ConnectionStatusDidDiscoverVehicle) {
                    performConnectionRecovery(VehicleConnectionManager.VehicleConnectionError.VehicleConnectionErrorConnectionFailed);
                    return;
                }

                if (newState != BluetoothProfile.STATE_DISCONNECTED || !vehicleConnectionStatus.isConnectedToVehicle()) {
                    return;
                }
            }

            switch (newState) {
            case BluetoothProfile.STATE_CONNECTED:
                logger.debug("{} device={}", "peripheral connected", gatt.getDevice().getName());

                vehicleConnectionStatus.setConnectedToVehicle(true);

                notifyListener();

                discoverVehicleService();

                break;
            // A disconnect while still running counts as a lost vehicle and goes back to scanning.
            // After stop has cleared isRunning, it completes the stop that was deferred there.
            case BluetoothProfile.STATE_DISCONNECTED:
                vehicleConnectionStatus.setConnectedToVehicle(false);
                vehicleConnectionStatus.setCorrectVehicleFound(false);

                notifyListener();

                if (managerConnectionStatus.isRunning()) {
                    revertToScan();
                } else {
                    stop();
                }

                break;
            }
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
            super.onServicesDiscovered(gatt, status);

            if (status == BluetoothGatt.GATT_SUCCESS) {
                logger.debug("discover BLE services succeeded");

                // getService yields null when the vehicle does not offer the configured service.
                // discoverCharacteristics then takes the failure path into recovery.
                discoveredService = gatt.getService(serviceUUID);
                vehicleConnectionStatus.setServiceReachable(true);

                discoverCharacteristics();
            } else {
                logger.debug("discover BLE services failed");

                logger.debug("service discovery error -> performing connection recovery");

                // This error type makes recovery call discoverServices again.
                performConnectionRecovery(VehicleConnectionManager.VehicleConnectionError.VehicleConnectionErrorServiceDiscoveryFailed);
            }
        }

        @Override
        public void onReadRemoteRssi(final BluetoothGatt gatt, final int rssi, final int status) {
            // The RSSI result is forwarded to the callback stored by getRSSI, so one must have
            // been set before an RSSI read is issued.
            super.onReadRemoteRssi(gatt, rssi, status);

            // This connection interface is not interested in rssi at all, pass the call on to the callback that was passed in, in case the
            // connection manager is used for discovering of a local gateway, where it is relevant.
            bluetoothGattCallback.onReadRemoteRssi(gatt, rssi, status);
        }
    };

    /**
     * Listens for did disconnect from peripheral event.
     */
    private final BroadcastReceiver didDisconnectPeripheral = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            // The filter registers only ACTION_ACL_DISCONNECTED, so the other two actions are
            // never delivered here.
            if (intent.getAction().equals(android.bluetooth.BluetoothDevice.ACTION_ACL_CONNECTED)) {
                // Device connected, nothing to do here
            }

            if (intent.getAction().equals(android.bluetooth.BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
                // Device disconnected. Nothing to do here yet. Manager status update happen in the didConnectPeripheral callback already.
            }

            if (intent.getAction().equals(android.bluetooth.BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED)) {
                // Start disconnecting. Nothing to do here yet. Manager status update happen in the didConnectPeripheral callback already.
            }
        }
    };

    private void initBluetoothConnectionStateListener() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(android.bluetooth.BluetoothDevice.ACTION_ACL_DISCONNECTED); // Device disconnected

        // This registration is paired with the unregister in stop; startInternal registers again
        // on every start and restart.
        context.registerReceiver(didDisconnectPeripheral, filter);
    }

    private void initBluetoothComponents() {
        bluetoothAdapter = ((BluetoothManager)context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();

        // UUID.fromString throws on a malformed string, so a bad configuration value aborts
        // startInternal.
        serviceUUID = UUID.fromString(configuration.getBleConnectionServiceUUID());
        readCharacteristicUUID = UUID.fromString(configuration.getBleConnectionReadCharacteristicUUID());
        writeCharacteristicUUID = UUID.fromString(configuration.getBleConnectionWriteCharacteristicUUID());
        pushCharacteristicUUID = UUID.fromString(configuration.getBleConnectionPushCharacteristicUUID());
    }

    @Override
    public void start(final Vehicle selectedVehicle, final VehicleConnectionListener listener) {
        logger.debug("{} vin={} listener={}", "starting connection manager", selectedVehicle.getVin(), listener.getClass().getName());
        this.listener = listener;
        this.selectedVehicle = selectedVehicle;

        startInternal();
    }

    /**
     * Keeps whatever listener was registered before.
     */
    @Override
    public void start(final Vehicle selectedVehicle) {
        logger.debug("{} vin={}", "starting connection manager", selectedVehicle.getVin());
        this.selectedVehicle = selectedVehicle;

        startInternal();
    }

    @Override
    public void registerListener(final VehicleConnectionListener listener) {
        this.listener = listener;
    }

    /**
     * Only notifications stop; the connection process continues, and registerListener resumes
     * reporting.
     */
    @Override
    public void pause() {
        listener = null;
    }

    /**
     * Stopping takes two passes while connected: this call only requests a disconnect and returns,
     * and the STATE_DISCONNECTED callback calls stop again because isRunning is false by then.
     * Only that second pass closes the session and clears state.
     */
    @Override
    public void stop() {
        logger.debug("{} vin={}", "stopping connection manager", selectedVehicle == null ? "<null>" : selectedVehicle.getVin());

        // Order of these stops must be preserved (as the order in which the variables are reset belonging to them).

        stopConnectionTimeoutTimer();

        // This must be cleared before disconnectFromVehicle, or the disconnect callback would see
        // a running manager and revert to scanning instead of finishing the stop.
        managerConnectionStatus.setIsRunning(false);

        if (vehicleConnectionStatus.isConnectedToVehicle()) {
            // The disconnect callback calls stop again once the vehicle is disconnected
            disconnectFromVehicle();
            return;
        } else if (managerConnectionStatus.isScanning()) {
            stopScanning();
        }

        endBluetoothSession();

        vehicleConnectionStatus.resetToDefault();
        // During a restart the manager status, including the restarting flag, is kept and only the
        // scanning flag is cleared. startInternal resets it afterwards.
        if (!managerConnectionStatus.isRestarting()) {
            managerConnectionStatus.resetToDefault();
        } else {
            managerConnectionStatus.setIsScanning(false);
        }

        notifyListener();

        bluetoothMultiCallback.unregisterCallback(didConnectPeripheral);

        unregisterBluetoothConnectionStateListener();

        clearDiscoveredComponents();
        // A restart keeps selectedVehicle, because vehicle verification compares advertised names
        // against its VIN once scanning resumes.
        if (!managerConnectionStatus.isRestarting()) {
            clearSessionDependentComponents();
        }
    }

    @Override
    public void restart() {
        logger.debug("{} vin={}", "restarting connection manager", selectedVehicle == null ? "<null>" : selectedVehicle.getVin());

        managerConnectionStatus.setIsRestarting(true);
        stop();
        startInternal();
    }

    /**
     * The receiver is registered and both statuses are reset before isRunning is set. The
     * interface checks run last, so scanning starts only on a freshly reset manager.
     */
    private void startInternal() {

        // Print device info for easy debugging
        printDeviceInfo();

        initBluetoothConnectionStateListener();

        vehicleConnectionStatus.resetToDefault();
        managerConnectionStatus.resetToDefault();

        initBluetoothComponents();

        managerConnectionStatus.setIsRunning(true);

        checkConnectionInterface();

    }

    /**
     * Support is checked before power. Either failure notifies the listener and stops here,
     * without scanning and without any recovery attempt.
     */
    private void checkConnectionInterface() {

        checkBluetoothSupported();
        if (managerConnectionStatus.isBluetoothNotSupported()) {
            logger.debug("{} reason=not supported", "bluetooth adapter powered off");
            notifyListener();
            return;
        }

        checkBluetoothPoweredOn();
        if (managerConnectionStatus.isBluetoothPoweredOff()) {
            logger.debug("{} reason=powered off", "bluetooth adapter powered off");
            notifyListener();
            return;
        }

        startScanning();

    }

    private void checkBluetoothSupported() {
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            managerConnectionStatus.setBluetoothNotSupported(false);
        } else {
            managerConnectionStatus.setBluetoothNotSupported(true);
        }
    }

    private void checkBluetoothPoweredOn() {
        // A null adapter is treated the same as a powered-off one.
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            onBluetoothPoweredOn();
        } else {
            onBluetoothPoweredOff();
        }
    }

    /**
     * Used to determine actual connectivity to the vehicle.
     */
    private void checkConnectivity() {
        // The result goes through didConnectPeripheral to the callback stored by getRSSI.
        bluetoothGatt.readRemoteRssi(); // Result received in callback didConnectPeripheral.onReadRemoteRssi method
    }

    /**
     * The scanning flag mirrors the result of startLeScan. A failed start goes into recovery,
     * which calls this method again until the recovery maximum is reached.
     */
    private void startScanning() {
        boolean scanStart = bluetoothAdapter.startLeScan(didDiscoverPeripheral);
        managerConnectionStatus.setIsScanning(scanStart);

        logger.debug("search for peripherals started");

        if (!scanStart) {
            logger.debug("search for peripherals started");

            performConnectionRecovery(VehicleConnectionManager.VehicleConnectionError.VehicleConnectionErrorStartScanningFailed);
        } else {
            notifyListener();
        }
    }

    /**
     * Checks whether the peripheral device found during scanning is the selected vehicle.
     *
     * @param device
     *            the actual device to check
     * @param scanRecord
     *            the advertised scan record of the device
     *
     * @return true if peripheral device is the selected vehicle or no verification is enabled
     */
    private boolean verifyVehicle(final BluetoothDevice device, final byte[] scanRecord) {

        // Return no matter if correct vehicle found = true or no verification enabled
        if (configuration.isConnectionVehicleVerificationEnabled()) {

            // The null device and the service UUID are checked first, so correctVehicleDiscovered
            // only sees a non-null device that advertises the configured service.
            if (device != null && isSallyCompatibleVehicle(scanRecord) && correctVehicleDiscovered(device, scanRecord)) {
                logger.debug("{} device={}", "correct vehicle found", device);

                return true;
            }

            return false;
        }

        return true;
    }

    /**
     * Returns if the scan record advertises the configured service UUID.
     *
     * @param scanRecord
     *            the scan record to extract the service UUIDs from
     *
     * @return true if peripheral device is a Sally compatible vehicle
     */
    private boolean isSallyCompatibleVehicle(final byte[] scanRecord) {
        // A null or empty scan record is rejected without parsing.
        if (scanRecord == null || scanRecord.length == 0) {
            return false;
        }

        List<UUID> serviceUUIDs = PeripheralUtil.parseUuids(scanRecord);

        if (serviceUUIDs == null || serviceUUIDs.isEmpty()) {
            return false;
        } else {
            for (UUID uuid : serviceUUIDs) {
                if (uuid.equals(serviceUUID)) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * Returns if the correct vehicle, defined by vin, has been found.
     *
     * @param device
     *            the device to check for vehicle
     * @param scanRecord
     *            the scan record to extract the vin from
     *
     * @return true if the advertised name matches the vin of the selected vehicle
     */
    private boolean correctVehicleDiscovered(final BluetoothDevice device, final byte[] scanRecord) {

        String deviceName = device.getName();
        String advertisementName = PeripheralUtil.getBLEAdvertisementName(scanRecord);
        String vinFromAdvertisement;

        // The advertised name is preferred; a null or empty one falls back to the device name.
        if (advertisementName != null && !advertisementName.isEmpty()) {
            vinFromAdvertisement = advertisementName;
        } else {
            vinFromAdvertisement = deviceName;
        }

        // Requires selectedVehicle to be set, as it is from start until a non-restart stop clears
        // it.
        return PeripheralUtil.checkVIN(vinFromAdvertisement, selectedVehicle.getVin());
    }

    private void stopScanning() {
        // This must pass the same callback instance that startLeScan received, or the scan is not
        // stopped.
        bluetoothAdapter.stopLeScan(didDiscoverPeripheral);
        managerConnectionStatus.setIsScanning(false);
    }

    private void connectToVehicle() {
        bluetoothMultiCallback.registerCallback(didConnectPeripheral);

        // This cast requires the callback passed to the constructor to be a
        // BluetoothGattMultiCallback. Registering didConnectPeripheral before connectGatt ensures
        // the first state change reaches it.
        bluetoothGatt = discoveredVehicle.connectGatt(context, false, (BluetoothGattMultiCallback)bluetoothMultiCallback);
    }

    private void disconnectFromVehicle() {
        logger.debug("{} vin={}", "peripheral disconnected", selectedVehicle == null ? "<null>" : selectedVehicle.getVin());

        if (bluetoothGatt != null) {
            bluetoothGatt.disconnect();
        }

    }

    private void discoverVehicleService() {
        logger.debug("discover BLE services");

        // A false return means the request could not be started. Otherwise the result arrives
        // later in onServicesDiscovered.
        if (!bluetoothGatt.discoverServices()) {
            logger.debug("discover BLE services failed");

            performConnectionRecovery(VehicleConnectionManager.VehicleConnectionError.VehicleConnectionErrorServiceDiscoveryFailed);
        }
    }

    private void discoverCharacteristics() {
        logger.debug("discover BLE characteristics");

        if (discoveredService != null) {
            discoveredReadCharacteristic = this.discoveredService.getCharacteristic(readCharacteristicUUID);
            discoveredWriteCharacteristic = this.discoveredService.getCharacteristic(writeCharacteristicUUID);
            discoveredPushCharacteristic = this.discoveredService.getCharacteristic(pushCharacteristicUUID);
        }

        // The push characteristic is not required; only read and write must be present to complete
        // the connection.
        if (bluetoothGatt != null && discoveredService != null && discoveredReadCharacteristic != null && discoveredWriteCharacteristic != null) {
            logger.debug("discover BLE characteristics succeeded");

            connectionCompleted();
        } else {
            logger.debug("discover BLE characteristics failed");

            performConnectionRecovery(VehicleConnectionManager.VehicleConnectionError.VehicleConnectionErrorCharacteristicsDiscoveryFailed);
        }
    }

    /**
     * Called when connection between app and suitable Sally-gateway in vehicle is completed.
     */
    private void connectionCompleted() {
        logger.debug("connection to vehicle completed");

        // The timeout spans from vehicle discovery to completed characteristic discovery.
        stopConnectionTimeoutTimer();

        vehicleConnectionStatus.setCharacteristicsReachable(true);

        notifyListener();
    }

    /**
     * When called from the disconnect callback, the connected flag is already false, so no second
     * disconnect is requested.
     */
    private void revertToScan() {
        if (vehicleConnectionStatus.isConnectedToVehicle()) {
            disconnectFromVehicle();
        }

        endBluetoothSession();

        bluetoothMultiCallback.unregisterCallback(didConnectPeripheral);

        vehicleConnectionStatus.resetToDefault();
        managerConnectionStatus.setIsScanning(false);

        clearDiscoveredComponents();

        startScanning();
    }

    private void startConnectionTimeoutTimer() {
        // A cancelled java.util.Timer cannot schedule again, so a fresh Timer is created for every
        // timeout.
        connectionTimeoutTimer.cancel();
        connectionTimeoutTimer = new Timer();
        connectionTimeoutTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // This runs on the Timer's own thread, so recovery, including a full restart,
                // happens off the Bluetooth callback thread.
                performConnectionRecovery(VehicleConnectionError.VehicleConnectionErrorTimeout);
            }
        }, getConnectionTimeoutInterval());
    }

    private long getConnectionTimeoutInterval() {
        // The configured values are in seconds. For example, 10 s discovery plus 20 s
        // establishment gives 30000 ms.
        return (configuration.getBleConnectionServiceDiscoveryTimeout() + configuration.getBleConnectionEstablishmentTimeout()) * 1000;
    }

    private void stopConnectionTimeoutTimer() {
        // After this the timer cannot schedule tasks until startConnectionTimeoutTimer replaces
        // it.
        connectionTimeoutTimer.cancel();
        connectionTimeoutTimer.purge();
    }

    private void onBluetoothPoweredOff() {
        managerConnectionStatus.setBluetoothPoweredOff(true);
    }

    private void onBluetoothPoweredOn() {
        managerConnectionStatus.setBluetoothPoweredOff(false);
    }

    private void initTaskRepeater() {
    }

    private void unregisterBluetoothConnectionStateListener() {
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered,
        // for example when stop runs without a preceding start.
        try {
            context.unregisterReceiver(didDisconnectPeripheral);
        } catch (IllegalArgumentException e) {
            logger.error("unregister connection state listener error: " + e.getMessage());
        }
    }

    /**
     * Used to automatically retry certain steps in case of failures. Handles the maximum amount of connection recovery attempts.
     *
     * @param e
     *            the error occurred
     */
    private void performConnectionRecovery(final VehicleConnectionError e) {

        // The counter is shared by all error types and is reset only once the maximum is reached.
        // With a maximum of 3, the first two failures retry, and the third sets the
        // maximum-reached flag, notifies the listener and resets the counter to 0 without
        // retrying.
        connectionRecoverCounter++;

        if (checkConnectionRecoverCounter()) {

            managerConnectionStatus.setMaximumConnectionRecoversReached(true);

            notifyListener();

            resetConnectionRecovery();
        } else {

            switch (e) {
            case VehicleConnectionErrorTimeout:
                // A timeout triggers a full stop and start rather than repeating a single step.
                restart();
                break;
            case VehicleConnectionErrorConnectionFailed:
                endBluetoothSession();
                connectToVehicle();
                break;
            case VehicleConnectionErrorServiceDiscoveryFailed:
                discoverVehicleService();
                break;
            case VehicleConnectionErrorCharacteristicsDiscoveryFailed:
                discoverCharacteristics();
                break;
            case VehicleConnectionErrorStartScanningFailed:
                startScanning();
                break;
            }

        }
    }

    private boolean checkConnectionRecoverCounter() {
        return connectionRecoverCounter == configuration.getBleConnectionMaximumConnectionRecovers();
    }

    private void resetConnectionRecovery() {
        connectionRecoverCounter = 0;
    }

    private void endBluetoothSession() {
        if (bluetoothGatt != null) {
            bluetoothGatt.close();
        }
    }

    /**
     * Adapter and UUIDs are fetched again by initBluetoothComponents on the next start.
     */
    private void clearSessionDependentComponents() {
        selectedVehicle = null;
        serviceUUID = null;
        readCharacteristicUUID = null;
        writeCharacteristicUUID = null;
        bluetoothGatt = null;
        bluetoothAdapter = null;
    }

    /**
     * This is called both on stop and when reverting to scan.
     */
    private void clearDiscoveredComponents() {
        discoveredVehicle = null;
        discoveredService = null;
        discoveredReadCharacteristic = null;
        discoveredWriteCharacteristic = null;
        discoveredPushCharacteristic = null;
    }

    private void notifyListener() {

        // Without a listener, status changes are dropped, not queued.
        if (listener == null) {
            return;
        }

        ConnectionStatus.Status currentState = globalConnectionStatus.getCurrentStatus();

        logger.debug("{} currentState={}", "notify delegate", currentState);

        switch (currentState) {
        case ConnectionStatusDidStartScanning:
            listener.onStartSearchingForVehicles();
            break;
        case ConnectionStatusDidDiscoverVehicle:
            listener.onVehicleFound();
            break;
        case ConnectionStatusDidConnectToVehicle:
            listener.onStartConnectingToVehicle();
            break;
        case ConnectionStatusDidCompleteConnection:
            listener.onConnectionCompleted();
            break;
        case ConnectionStatusDidStopManager:
            listener.onManagerStop();
            break;
        case ConnectionStatusDidLoseConnection:
            listener.onConnectionLost();
            break;
        case ConnectionStatusOnConnectionError:
            listener.onConnectionError();
            break;
        case ConnectionStatusOnConnectionInterfacePoweredOff:
            listener.onConnectionInterfacePoweredOff();
            break;
        case ConnectionStatusOnConnectionInterfaceNotSupported:
            listener.onBluetoothNotSupported();
            break;
        default:
            break;
        }
    }

    public BluetoothManagerConnectionStatus getManagerConnectionStatus() {
        return managerConnectionStatus;
    }

    /**
     * The stored callback replaces any earlier one. The result arrives asynchronously, and nothing
     * is read when no GATT connection exists yet.
     */
    public void getRSSI(final BluetoothGattCallback bluetoothGattCallback) {
        // Save the passed in callback in case the manager is used for discovering of a local gateway, where it can be used.
        this.bluetoothGattCallback = bluetoothGattCallback;
        if (bluetoothGatt != null) {
            bluetoothGatt.readRemoteRssi();
        }
    }

    /**
     * Prints device info commonly helpful for debugging.
     */
    private void printDeviceInfo() {
        String deviceInfo = "Debug-infos: OS Version: Android " + Build.VERSION.RELEASE + " (" + Build.VERSION.INCREMENTAL + ")";
        deviceInfo = deviceInfo + ", OS API Level: " + Build.VERSION.SDK_INT;
        deviceInfo = deviceInfo + ", Model (and Product): " + Build.MODEL + " (" + Build.PRODUCT + ")";
        deviceInfo = deviceInfo + ", Device: " + Build.DEVICE;
        deviceInfo = deviceInfo + ", SVK Version: Android " + context.getResources().getString(R.string.svkVersion);

        logger.debug(deviceInfo);
    }
}
