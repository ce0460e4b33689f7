/*
 * Callbacks through which a transceiver reports a finished write, a finished read with bytes or
 * error, and unsolicited notifications.
 */
package de.torvatec.sally.sallyvehiclekit.vehicle.communication.impl;

import de.torvatec.sally.sallyvehiclekit.vehicle.communication.CommunicationException;

public interface CarsharingCommunicationListener {

    void didTransceiveData(byte[] data, CommunicationException exception);

    void didReceiveData(byte[] data, CommunicationException exception);

    void didReceiveNotification(byte[] data);
}
