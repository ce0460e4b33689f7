package de.torvatec.sally.sallyvehiclekit.vehicle.connection;

/**
 * <p>
 * listener for vehicle connection manager
 */
public interface VehicleConnectionListener {

    /**
     * call on connection failed
     */
    void onConnectionError();
    /**
     * call when the connection manager stops
     */
    void onManagerStop();
    /**
     * call when scanning has started
     */
    void onStartSearchingForVehicles();
    /**
     * call when vehicle has been found on scanning
     */
    void onVehicleFound();
    /**
     * call when start connection
     */
    void onStartConnectingToVehicle();
    /**
     * call when connection has been established
     */
    void onConnectionCompleted();
    /**
     * call when the connection has disconnected
     */
    void onConnectionLost();
    /**
     * call when this device does not support Bluetooth LE
     */
    void onBluetoothNotSupported();
    /**
     * call when bluetooth got turned off
     */
    void onConnectionInterfacePoweredOff();

}
