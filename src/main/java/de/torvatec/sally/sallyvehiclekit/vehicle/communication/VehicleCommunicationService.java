/*
 * Combines typed and raw vehicle requests with lifecycle control and exclusive sessions.
 */
package de.torvatec.sally.sallyvehiclekit.vehicle.communication;

public interface VehicleCommunicationService extends VehicleRequestService, RawCarsharingCommunicationService {
	void stop();
	void start();

	void acquireAtomicService(AcquireUnitCallback callback);
}
