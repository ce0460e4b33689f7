/*
 * Holds one sighting: device name used as vin, signal strength in dBm and the millisecond
 * wall-clock time it was recorded.
 */
package de.torvatec.sally.sallyvehiclekit.vehicle.scanner;

/**
 * Without equals or hashCode overrides, sets compare instances by identity, so two identical
 * sightings stay separate.
 */
public class ScanResult {
    private int rssi;
    private long timestamp;
    private String vin;

    public ScanResult(String vin, int rssi, long timestamp) {
        this.vin = vin;
        this.rssi = rssi;
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getRssi() {
        return rssi;
    }

    public String getVin() {
        return vin;
    }

    @Override
    public String toString() {
        return "Vin: " + vin + " Rssi:" + rssi + "dBm time: " + timestamp;
    }
}
