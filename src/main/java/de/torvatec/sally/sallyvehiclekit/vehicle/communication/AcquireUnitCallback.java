/*
 * Receives an exclusive request service and the token that ends its exclusive use.
 */
package de.torvatec.sally.sallyvehiclekit.vehicle.communication;

public interface AcquireUnitCallback {
	void accept(VehicleRequestService communicationService, ReleaseToken releaseToken);
}
