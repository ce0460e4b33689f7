/*
 * Ends an exclusive session granted by acquireAtomicService once release is called.
 */
package de.torvatec.sally.sallyvehiclekit.vehicle.communication;

public interface ReleaseToken {
	void release();
}
