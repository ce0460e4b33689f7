/*
 * Lists the commands that can be sent with a reservation, each mapped to the one-byte code that
 * getValue returns; the codes run from 1 to 12.
 */
package de.torvatec.sally.sallyvehiclekit.vehicle.communication;

public enum ReservationCommand {

    UnlockAndEnable((byte)1),
    DisableAndLock((byte)2),
    UnlockTrunk((byte)3),
    OpenFrontFlap((byte)4),
    TestAuto((byte)5),
    Unlock((byte)6),
    Enable((byte)7),
    Disable((byte)8),
    Reserved1((byte)9),
    EndBooking((byte)10),
    EndBookingWithoutCharging((byte)11),
    Count((byte)12);

    private byte value;

    ReservationCommand(int value) {
        this.value = (byte) value;
    }

    public byte getValue() {
        return value;
    }

}
