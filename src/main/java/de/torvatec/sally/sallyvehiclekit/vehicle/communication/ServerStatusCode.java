/*
 * Enumerates the one-byte status codes a vehicle can return, grouped into general results, a door
 * result and authorization results. CommunicationException keeps the raw integer and resolves it
 * here through fromInt.
 */
package de.torvatec.sally.sallyvehiclekit.vehicle.communication;

import de.torvatec.sally.sallyvehiclekit.util.ByteUtil;

public enum ServerStatusCode {

    RESULT_OK ((byte)0x00),
    RESULT_NOK ((byte) 0x01),

    RESULT_UNKNOWN_CAT((byte)0x07),
    RESULT_NOT_IMPLEMENTED((byte)0x08),
    RESULT_INVALID_MESSAGE((byte)0x09),
    RESULT_NO_INFO((byte)0x0A),
    RESULT_INVALID_LENGTH((byte)0x0B),
    RESULT_BUSY((byte)0x0C),
    RESULT_INVALID_ENV((byte)0x0D),
    RESULT_INVALID_RESPONSE_LENGTH((byte)0x0E),
    RESULT_BUFFER_OVERFLOW((byte) 0x0F),
    RESULT_INVALID_PARAMETER((byte) 0x10),
    RESULT_INVALID_SEQUENCE((byte) 0x11),
    RESULT_INVALID_PROTOBUF((byte) 0x12),
    RESULT_TIMEOUT((byte) 0x13),

    RESULT_DRIVER_DOOR_OPENED((byte) 0x21),

    RESULT_NON_MATCHING_VEHICLE_KEY((byte)0x30),
    RESULT_OUT_OF_RESERVATION_TIME((byte)0x31),
    RESULT_AUTHORIZATION_FAILED((byte)0x32),
    RESULT_AUTHENTIFICATION_FAILED((byte)0x33),
    RESULT_MISSING_PROVISIONING((byte)0x34),
    /**
     * 0xFE does not fit a signed byte and is stored as -2; fromInt compares through getIntValue,
     * so which integer matches it depends on ByteUtil.intValue.
     */
    RESULT_RESPONSE_PENDING((byte)0xFE);

    private byte value;

    ServerStatusCode(int value) {
        this.value = (byte) value;
    }

    public byte getValue() {
        return value;
    }

    public int getIntValue(){
        return ByteUtil.intValue(value);
    }

    /**
     * Linear search over all constants that returns the first match, or null for any value without
     * a constant, such as 0x02 or 0x20; callers must handle null.
     */
    public static ServerStatusCode fromInt(int serverStatusCode) {
        for (ServerStatusCode code :values()){
            if(code.getIntValue()==serverStatusCode) return code;
        }
        return null;
    }
}
