/*
 * Holds the six manager-side flags that the status evaluator reads as the first six columns of its
 * row. The setters for running, scanning and restarting log the full flag set at debug level after
 * each change. The setters for interface powered off, not supported and reconnect limit change the
 * value without logging.
 */
package de.torvatec.sally.sallyvehiclekit.vehicle.connection.status;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *  Manager related flags used to evaluate the public {@link de.torvatec.sally.sallyvehiclekit.vehicle.connection.status.ConnectionStatus.Status}
 */
public class BluetoothManagerConnectionStatus {

    private static final Logger logger = LoggerFactory.getLogger(BluetoothManagerConnectionStatus.class);

    private boolean running;
    private boolean scanning;
    private boolean restarting;
    private boolean bluetoothNotSupported;
    private boolean bluetoothPoweredOff;
    private boolean maximumConnectionRecoversReached;

    public BluetoothManagerConnectionStatus() {
        resetToDefault();
    }

    /**
     * Clears only running, scanning and restarting. The interface and reconnect-limit flags keep
     * their values across a reset; they start false only because Java zeroes fields on
     * construction.
     */
    public void resetToDefault() {
        running = false;
        scanning = false;
        restarting = false;
    }

    public void setIsScanning(boolean isScanning){
        scanning = isScanning;
        printStatus();
    }

    public void setIsRunning(boolean isRunning){
        running = isRunning;
        printStatus();
    }

    @Override
    public String toString() {
        return "BluetoothManagerConnectionStatus{" +
                "scanning=" + scanning +
                ", running=" + running +
                ", restarting=" + restarting +
                ", bluetoothNotSupported=" + bluetoothNotSupported +
                ", bluetoothPoweredOff=" + bluetoothPoweredOff +
                ", maximumConnectionRecoversReached="+maximumConnectionRecoversReached +
                '}';
    }

    /**
     * Built from toString, so a new flag must be added there to appear in these debug lines.
     */
    private void printStatus() {
        logger.debug("manager connection status update: "+this.toString());
    }

    public boolean isRunning() {
        return running;
    }

    public void setIsRestarting(final boolean isRestarting) {
        restarting = isRestarting;
        printStatus();
    }

    public boolean isRestarting() {
        return restarting;
    }

    public boolean isBluetoothNotSupported() {
        return bluetoothNotSupported;
    }

    public boolean isBluetoothPoweredOff() {
        return bluetoothPoweredOff;
    }

    public void setBluetoothNotSupported(boolean bluetoothNotSupported) {
        this.bluetoothNotSupported = bluetoothNotSupported;
    }

    /**
     * Powered off set to true selects the powered-off status only while not supported stays false;
     * otherwise the not-supported row wins.
     */
    public void setBluetoothPoweredOff(boolean bluetoothPoweredOff) {
        this.bluetoothPoweredOff = bluetoothPoweredOff;
    }

    public boolean isScanning() {
        return scanning;
    }

    public boolean isMaximumConnectionRecoversReached() {
        return maximumConnectionRecoversReached;
    }

    /**
     * Only the connection-error row of the evaluator's table accepts true here, and every other
     * row needs false. Leaving it true after recovery therefore yields that error or Unknown.
     */
    public void setMaximumConnectionRecoversReached(boolean maximumConnectionRecoversReached) {
        this.maximumConnectionRecoversReached = maximumConnectionRecoversReached;
    }
}
