package de.torvatec.sally.sallyvehiclekit;

import android.content.Context;

import de.torvatec.sally.sallyvehiclekit.vehicle.communication.VehicleCommunicationService;
import de.torvatec.sally.sallyvehiclekit.vehicle.communication.impl.CarSharingCommunicationExecutor;
import de.torvatec.sally.sallyvehiclekit.vehicle.communication.impl.CarsharingCommunicationAdapter;
import de.torvatec.sally.sallyvehiclekit.vehicle.communication.impl.CarsharingCommunicationDriver;
import de.torvatec.sally.sallyvehiclekit.vehicle.communication.impl.CarsharingCommunicationSynchronizer;
import de.torvatec.sally.sallyvehiclekit.vehicle.communication.impl.ble.BluetoothCarsharingCommunicationTransceiver;
import de.torvatec.sally.sallyvehiclekit.vehicle.communication.impl.ble.BluetoothGattMultiCallback;
import de.torvatec.sally.sallyvehiclekit.vehicle.connection.VehicleConnectionManager;
import de.torvatec.sally.sallyvehiclekit.vehicle.connection.impl.VehicleBluetoothConnectionManager;
import de.torvatec.sally.sallyvehiclekit.vehicle.scanner.Scanner;
import de.torvatec.sally.sallyvehiclekit.vehicle.scanner.impl.BluetoothScanner;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Entry point for handling the communication and the scanning with the vehicle (car).
 *
 * @see Configuration
 * @see VehicleConnectionManager
 * @see VehicleCommunicationService
 * @see Scanner
 */
public class VehicleManager {

    private static final Logger logger = LoggerFactory.getLogger(VehicleManager.class);

    /**
     * The bluetoothScanner.
     */
    private Scanner bluetoothScanner;

    /**
     * The android context
     */
    private Context context;

    /**
     * Instance for internal bluetooth connection manager instance
     */
    private VehicleBluetoothConnectionManager connectionManager;

    /**
     * Instance for the carsharing communication manager
     */
    private VehicleCommunicationService communicationManager;

    /**
     * It holds the general configuration
     */
    private Configuration configuration;

    /**
     * Create a new VehicleManager instance.
     *
     * @param context the android context
     */
    public VehicleManager(Context context) {
        // Only stores the context. The configuration, connection manager, communication service
        // and scanner are all built lazily on first access.
        this.context = context;
    }

    /**
     * The public view of the same cached instance that the scanner and communication service use.
     */
    public VehicleConnectionManager getConnectionManager() {
        return getPrivateConnectionManager();
    }

    private VehicleBluetoothConnectionManager getPrivateConnectionManager() {
        // With a null context, nothing is created and null is returned. The context cannot change
        // after construction, so every later call also returns null.
        if (connectionManager == null && context != null) {
            logger.debug("creating new connection manager instance");
            // Passes the configuration instance held by this manager, creating it first if needed.
            // Callers that want to tune options can fetch it through getConfiguration().
            connectionManager = new VehicleBluetoothConnectionManager(context, getConfiguration(), new BluetoothGattMultiCallback());
            logger.debug("creating new connection manager instance succeeded");
        }

        return connectionManager;
    }

    public VehicleCommunicationService getCommunicationManager() {
        if (communicationManager == null) {
            logger.debug("creating new communication manager instance");
            // The layers are nested outermost to innermost: executor, adapter, driver,
            // synchronizer, then the Bluetooth transceiver. The transceiver gets the shared
            // connection manager, so there is still exactly one connection manager per
            // VehicleManager. That connection manager is null when the context is null.
            communicationManager = new CarSharingCommunicationExecutor(
                    new CarsharingCommunicationAdapter(
                            new CarsharingCommunicationDriver(
                                    new CarsharingCommunicationSynchronizer(
                                            new BluetoothCarsharingCommunicationTransceiver(getPrivateConnectionManager())))));
            logger.debug("creating new communication manager instance succeeded");
        }

        return communicationManager;
    }

    /**
     * @return Returns the configuration of the connection.
     */
    public Configuration getConfiguration() {
        // One Configuration per manager, created on first request and returned unchanged
        // afterwards.
        if (configuration == null) {
            configuration = new Configuration();
        }
        return configuration;
    }

    /**
     * Returns the {@link Scanner} instance to scan for vehicles.
     *
     * @return The instance of the scanner
     */
    public Scanner getBluetoothScanner() {
        if (bluetoothScanner == null) {
            // Shares the connection manager used for communication instead of building its own.
            bluetoothScanner = new BluetoothScanner(context, getPrivateConnectionManager());
        }
        return bluetoothScanner;
    }
}
