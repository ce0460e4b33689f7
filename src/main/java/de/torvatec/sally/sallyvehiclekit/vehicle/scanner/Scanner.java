package de.torvatec.sally.sallyvehiclekit.vehicle.scanner;

/**
 * Interface to define the contract of a scanner
 */
public interface Scanner {


    /**
     * Starts the scanner with the given {@link ScanResultCallback}
     * It scans continuous until {@link #stop()}
     *
     * @param callback callback to receive the result
     */
    void start(ScanResultCallback callback);

    /**
     * Starts the scanner with the given {@link ScanResultCallback} and automatically stops after the given time interval
     *
     * @param callback           callback to receive the result
     * @param timeIntervalMillis time interval for automatic stopping
     */
    void startWithTimeInterval(ScanResultCallback callback, long timeIntervalMillis);

    /**
     * Stops the scan process.
     * {@link ScanResultCallback#onScanFinished(java.util.Map)} will be called with the verified scan result.
     */
    void stop();

    /**
     * Stops the scan process. Nothing will be called.
     */
    void cancel();


}
