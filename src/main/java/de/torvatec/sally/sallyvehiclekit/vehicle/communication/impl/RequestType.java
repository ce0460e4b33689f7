/*
 * Command codes written into a message's second byte; each int code is stored as a byte, and
 * CarsharingMessage's catalogue maps commands to them.
 */
package de.torvatec.sally.sallyvehiclekit.vehicle.communication.impl;

enum RequestType {
    CHALLENGE(0x20), COMMAND(0x22), VIN(0x27), VEHICLE_STATE(0x30), VEHICLE_STATE2(0x31), CHAINITEM(0x32), VERSION(0x11), FLASH_AND_HONK(0x23);

    private byte value;

    RequestType(int value) {
        this.value = (byte) value;
    }

    public byte getValue() {
        return value;
    }
}
