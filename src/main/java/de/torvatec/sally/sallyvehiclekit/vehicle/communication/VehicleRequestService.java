/*
 * Declares the typed requests a vehicle answers, all of them asynchronous: the caller passes a
 * success callback, a failure callback that receives a CommunicationException, and a progress
 * callback. Notifications arrive separately through a single listener that receives a
 * NotificationType set.
 */
package de.torvatec.sally.sallyvehiclekit.vehicle.communication;

import java.util.EnumSet;

public interface VehicleRequestService {
	void vin(VehicleCallback<String> callback, VehicleCallback<CommunicationException> failureCallback, VehicleProgressCallback vehicleProgressCallback);
	void vehicleStateLegacy(VehicleCallback<VehicleStatePackage> callback, VehicleCallback<CommunicationException> failureCallback, VehicleProgressCallback vehicleProgressCallback);
	void vehicleState(VehicleCallback<byte[]> callback, VehicleCallback<CommunicationException> failureCallback, VehicleProgressCallback vehicleProgressCallback);
	/**
	 * The adapter narrows address to int before sending it, so only its low 32 bits reach the
	 * vehicle.
	 */
	void chainItem(long address, VehicleCallback<ChainItem> callback, VehicleCallback<CommunicationException> failureCallback, VehicleProgressCallback vehicleProgressCallback);
	void command(ReservationCommand command, ReservationParameter reservationParameter, VehicleCallback<Void> callback, VehicleCallback<CommunicationException> failureCallback, VehicleProgressCallback vehicleProgressCallback);
	void flashAndHonk(int flashCount, int honkCount, VehicleCallback<Void> callback, VehicleCallback<CommunicationException> failureCallback, VehicleProgressCallback vehicleProgressCallback);

	void setNotificationListener(VehicleCallback<EnumSet<NotificationType>> callback);
}
