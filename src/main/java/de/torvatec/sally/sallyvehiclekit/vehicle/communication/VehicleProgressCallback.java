/*
 * Receives transfer progress, which the adapter's two-step scaling treats as running from 0 to 1.
 */
package de.torvatec.sally.sallyvehiclekit.vehicle.communication;

public interface VehicleProgressCallback {
	void accept(double progressPercent);
}
