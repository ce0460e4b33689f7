/*
 * Holds the four vehicle-side flags that fill the last four columns of the status evaluator's row.
 * Every setter logs the complete flag set at debug level after assigning. resetToDefault clears
 * all four and also runs on construction.
 */
package de.torvatec.sally.sallyvehiclekit.vehicle.connection.status;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *  Vehicle related flags used to evaluate the public {@link de.torvatec.sally.sallyvehiclekit.vehicle.connection.status.ConnectionStatus.Status}
 */
public class BluetoothVehicleConnectionStatus {

    private static final Logger logger = LoggerFactory.getLogger(BluetoothVehicleConnectionStatus.class);

    private boolean correctVehicleFound;
    private boolean connectedToVehicle;
    private boolean serviceReachable;
    private boolean characteristicsReachable;

    public BluetoothVehicleConnectionStatus() {
        resetToDefault();
    }

    /**
     * Unlike the manager holder's reset, this clears every flag it owns, and it does not log.
     */
    public void resetToDefault() {
        correctVehicleFound = false;
        connectedToVehicle = false;
        serviceReachable = false;
        characteristicsReachable = false;
    }

    /**
     * The evaluator needs this true for the discover-vehicle, connect-to-vehicle and
     * complete-connection statuses.
     */
    public void setCorrectVehicleFound(boolean correctVehicleFound) {
        this.correctVehicleFound = correctVehicleFound;
        printStatus();
    }

    private void printStatus() {
        logger.debug("vehicle connection status update: "+toString());
    }

    public boolean isCorrectVehicleFound() {
        return correctVehicleFound;
    }

    public void setConnectedToVehicle(boolean connectedToVehicle) {
        this.connectedToVehicle = connectedToVehicle;
        printStatus();
    }

    /**
     * Complete connection needs this and characteristics reachable both true, on top of found and
     * connected.
     */
    public void setServiceReachable(boolean serviceReachable) {
        this.serviceReachable = serviceReachable;
        printStatus();

    }

    /**
     * True here rules out every status except complete connection, because all other rows,
     * including connection error, require this column false.
     */
    public void setCharacteristicsReachable(boolean characteristicsReachable) {
        this.characteristicsReachable = characteristicsReachable;
        printStatus();
    }

    public boolean isConnectedToVehicle() {
        return connectedToVehicle;
    }

    public boolean isServiceReachable() {
        return serviceReachable;
    }

    public boolean isCharacteristicsReachable() {
        return characteristicsReachable;
    }

    @Override
    public String toString() {
        return "BluetoothVehicleConnectionStatus{" +
                "correctVehicleFound=" + correctVehicleFound +
                ", connectedToVehicle=" + connectedToVehicle +
                ", serviceReachable=" + serviceReachable +
                ", characteristicsReachable=" + characteristicsReachable +
                '}';
    }
}
