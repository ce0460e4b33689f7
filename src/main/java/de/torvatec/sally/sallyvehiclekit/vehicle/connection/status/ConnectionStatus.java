package de.torvatec.sally.sallyvehiclekit.vehicle.connection.status;

/**
 * Public interface to get the current connection status.
 */
public interface ConnectionStatus {

    /**
     * Gets the current status
     *
     * @return current status of the connection
     */
    Status getCurrentStatus();

    /**
     * Enum class containing all the known states.
     * <p>
     * Be aware that this enum is clustering the single bluetooth connections statuses to a complete statement.
     */
    enum Status {
        /**
         * Connection manager started and is currently scanning
         */
        ConnectionStatusDidStartScanning,
        /**
         * Connection manager found the correct vehicle while scanning
         */
        ConnectionStatusDidDiscoverVehicle,
        /**
         * Connection manager connected to the vehicle, service and characteristics are not yet reachable
         */
        ConnectionStatusDidConnectToVehicle,
        /**
         * Connection manager connected the manager, service as well as characteristics are reachable
         */
        ConnectionStatusDidCompleteConnection,
        /**
         * Connection manager stopped to scan, connect, discover, service reachable and characteristics reachable
         */
        ConnectionStatusDidStopManager,
        /**
         * All (service reachable, characteristics reachable and connection) dependent states were lost while the connection manager is still running
         */
        ConnectionStatusDidLoseConnection,
        /**
         * The maximum number of reconnect attempts was reached
         */
        ConnectionStatusOnConnectionError,

        /**
         * The bluetooth interface is powered off, no connection possible
         */

        ConnectionStatusOnConnectionInterfacePoweredOff,
        /**
         * The bluetooth interface is not supported, no connection options possible
         */
        ConnectionStatusOnConnectionInterfaceNotSupported,

        /**
         * Unknown connection state, no single known state matches
         */
        ConnectionStatusUnknown
    }

}
