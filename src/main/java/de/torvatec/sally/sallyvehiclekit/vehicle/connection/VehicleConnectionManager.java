package de.torvatec.sally.sallyvehiclekit.vehicle.connection;

import de.torvatec.sally.sallyvehiclekit.model.Vehicle;

/**
 * Scans for one vehicle, connects to it and reports each stage to the registered
 * VehicleConnectionListener. Failures are classified by VehicleConnectionError, from scan start
 * through characteristics discovery. start(vehicle, listener) registers the listener as part of
 * starting.
 */
public interface VehicleConnectionManager {

    /**
     * enumeration of possible connection errors which may occur in the vehicle connection manager.
     */
    enum VehicleConnectionError {

        /**
         * a connection timeout resulted in the failed connection
         */
        VehicleConnectionErrorTimeout,

        /**
         * the BLE connection failed
         */
        VehicleConnectionErrorConnectionFailed,

        /**
         * the BLE service discovery failed
         */
        VehicleConnectionErrorServiceDiscoveryFailed,

        /**
         * the BLE characteristics discovery failed
         */
        VehicleConnectionErrorCharacteristicsDiscoveryFailed,

        /**
         * starting the BLE scanning to find the vehicle failed
         */
        VehicleConnectionErrorStartScanningFailed,
    }

    /**
     * will start the connection manager to the passed vehicle
     */
    void start(Vehicle vehicle);


    /**
     * will start the connection manager with the passed vehicle and register the passed listener at this object
     */
    void start(Vehicle vehicle, VehicleConnectionListener listener);


    /**
     * will stop the connection manager
     */
    void stop();

    /**
     * will restart the connection manager
     */
    void restart();

    /**
     * will pause the connection manager
     */
    void pause();


    /**
     * registers a listener for receiving connection manager events
     */
    void registerListener(VehicleConnectionListener listener);


}
