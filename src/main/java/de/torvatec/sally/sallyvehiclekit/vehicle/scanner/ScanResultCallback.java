package de.torvatec.sally.sallyvehiclekit.vehicle.scanner;

import java.util.Map;
import java.util.Set;

/**
 * In BluetoothScanner the map may be empty, and differing names with the same trailing characters
 * share a set.
 */
public interface ScanResultCallback {
    /**
     * This callback method is called when a scan was finished or {@link Scanner#stop()} was called.
     * <p>
     * The scan result is a container of sets.
     * The key of the outer container is the external vin number.
     * The set is a collection of duplicate scans with the same vin.
     *
     * @param result containing a map of sets
     */
    void onScanFinished(Map<String, Set<ScanResult>> result);
}
