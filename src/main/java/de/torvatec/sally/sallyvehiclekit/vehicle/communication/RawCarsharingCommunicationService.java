package de.torvatec.sally.sallyvehiclekit.vehicle.communication;

public interface RawCarsharingCommunicationService {
	/**
	 * Sends a raw message to the vehicle.
	 *
	 * @param data - raw message
	 * @param callback - callback which gets the response
	 */
	void raw(byte[] data, VehicleCallback<byte[]> callback, VehicleCallback<CommunicationException> failureCallback, VehicleProgressCallback vehicleProgressCallback);
	/**
	 * Variant that takes category and command bytes next to the payload. Results, failures and
	 * progress arrive through the three callbacks.
	 */
	void raw(byte category, byte command, byte[] data, VehicleCallback<byte[]> callback, VehicleCallback<CommunicationException> failureCallback, VehicleProgressCallback vehicleProgressCallback);
}
