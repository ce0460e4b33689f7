/*
 * Single-method callback that delivers results, including failure exceptions.
 */
package de.torvatec.sally.sallyvehiclekit.vehicle.communication;

public interface VehicleCallback<T> {
	void accept(T result);
}
