/*
 * Asynchronous transport whose write and read operations report their outcome through the
 * registered listener.
 */
package de.torvatec.sally.sallyvehiclekit.vehicle.communication.impl;

public interface CarsharingCommunicationTransceiver {
    void start();
    void stop();
    void transceiveData(byte[] data);
    void receiveData();
    void setListener(CarsharingCommunicationListener listener);
    CarsharingCommunicationListener getListener();
}
