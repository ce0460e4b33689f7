/*
 * Builds and checks framed byte messages for the vehicle link. Each frame has four header bytes
 * (category, command, length code, cycle counter), then optional data, then a trailing checksum.
 * The request factories look up category and command codes in commandCatalogue and hand them to
 * createMessageRaw, which lays out the frame and writes the checksum last. A request object then
 * validates a received response against itself: it compares command, category with the response
 * bits stripped, cycle counter and response type, and only if all of these match does it check the
 * response's own length code and checksum.
 */
package de.torvatec.sally.sallyvehiclekit.vehicle.communication.impl;

import de.torvatec.sally.sallyvehiclekit.util.ByteUtil;
import de.torvatec.sally.sallyvehiclekit.vehicle.communication.ReservationCommand;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CarsharingMessage {

    /**
     * Per-command description taken from the catalogue: category and request codes for building
     * the frame, the kind of reply expected, and a minimum data length. Only minDataLength can be
     * changed after construction.
     */
    public static class VehicleCommandStructure {

        public Category getCategory() {
            return category;
        }

        public RequestType getCommandId() {
            return commandId;
        }

        public ResponseType getResponseType() {
            return responseType;
        }

        public Integer getMinDataLength() {
            return minDataLength;
        }

        public void setMinDataLength(Integer minDataLength) {
            this.minDataLength = minDataLength;
        }

        private final Category category;
        private final RequestType commandId;
        private final ResponseType responseType;
        private Integer minDataLength;

        public VehicleCommandStructure(Category category, RequestType commandId, ResponseType responseType, Integer minDataLength) {
            this.category = category;
            this.commandId = commandId;
            this.responseType = responseType;
            this.minDataLength = minDataLength;
        }
    }

    private static final Logger logger = LoggerFactory.getLogger(CarsharingMessage.class);

    /**
     * Fixed byte offsets of the header; data starts at offset 4 and the checksum always occupies
     * the last byte.
     */
    private static final int CategoryIndex = 0;
    private static final int CommandIndex = 1;
    private static final int LengthCodeIndex = 2;
    private static final int CycleCountIndex = 3;
    private static final int StartDataIndex = 4;
    /**
     * Four header bytes plus the checksum byte, so 5; a frame with no data is exactly this long.
     */
    private static final int minMessageLength = StartDataIndex + 1;
    /**
     * In a response these high bits of the category byte mark a status reply (0x80) or a data
     * reply (0x40); the values match ResponseType.
     */
    public static final byte STATUS_RESPONSE_MASK = (byte) 0x80;
    public static final byte DATA_RESPONSE_MASK = (byte) 0x40;
    /**
     * Static map filled in an anonymous HashMap subclass initializer, with one entry per Command
     * value.
     */
    public static final Map<Command, VehicleCommandStructure> commandCatalogue = new HashMap<Command, VehicleCommandStructure>() {
        {
            put(Command.Vin, new VehicleCommandStructure(Category.Provisioning, RequestType.VIN, ResponseType.Data, 7));
            Integer singleByteLength;
            // singleByteLength is assigned inside this call and reused by the entries below, so
            // they must stay after it.
            put(Command.ReservationCommand, new VehicleCommandStructure(Category.Bluetooth, RequestType.COMMAND, ResponseType.Status, singleByteLength = 1));
            put(Command.Challenge, new VehicleCommandStructure(Category.Bluetooth, RequestType.CHALLENGE, ResponseType.Data, 32));
            put(Command.VehicleState, new VehicleCommandStructure(Category.Bluetooth, RequestType.VEHICLE_STATE, ResponseType.Data, singleByteLength));
            put(Command.VehicleState2, new VehicleCommandStructure(Category.Bluetooth, RequestType.VEHICLE_STATE2, ResponseType.Data, singleByteLength));
            put(Command.FlashAndHonk, new VehicleCommandStructure(Category.Vehicle, RequestType.FLASH_AND_HONK, ResponseType.Status, singleByteLength));
            put(Command.ChainItem, new VehicleCommandStructure(Category.Bluetooth, RequestType.CHAINITEM, ResponseType.Data, 4));
        }
    };


    public byte getCategory() {
        return bytes[CategoryIndex];
    }

    public byte getCommand() {
        return bytes[CommandIndex];
    }

    public byte getLengthCode() {
        return bytes[LengthCodeIndex];
    }

    public byte getCycleCounter() {
        return bytes[CycleCountIndex];
    }

    public byte getChecksum() {
        return bytes[bytes.length - 1];
    }

    public void setChecksum(byte value) {
        bytes[bytes.length - 1] = value;
    }

    private CarsharingMessage(byte[] bytes) {
        this.bytes = bytes;
    }

    /**
     * Negative for arrays shorter than 5 bytes, e.g. a 3-byte array gives -2.
     */
    private int getDataLength() {
        return bytes.length - minMessageLength;
    }

    /**
     * Copy from offset 4 up to, but not including, the checksum; a 5-byte frame yields an empty
     * array, while a shorter array makes copyOfRange throw.
     */
    public byte[] getData() {
        return Arrays.copyOfRange(bytes, StartDataIndex, bytes.length - 1);
    }

    // One's complement of the byte sum over all bytes except the trailing checksum byte.
    static public byte calculateChecksum(CarsharingMessage message) {
        // Byte addition wraps modulo 256. Example: header 1c 20 05 01 sums to 0x42, and its
        // complement 0xBD becomes the checksum. The last slot is excluded, so it can hold any
        // value while this runs.
        byte res = 0;
        for (int i = 0; i < message.bytes.length - 1; i++)
            res += message.bytes[i];
        return (byte) ~res;
    }

    public static CarsharingMessage createChallengeRequest(byte cycleCounter) {
        return createMessageRaw(Category.Bluetooth.getValue(), RequestType.CHALLENGE.getValue(), cycleCounter);
    }

    public static byte[] createCommandRequestData(ReservationCommand reservationCmd, byte[] keyId, byte[] hash) {
        // Layout is the command byte, then the hash, then the key id, which is not the parameter
        // order. A 32-byte hash and a 4-byte key id give 37 bytes, with the key id at offsets 33
        // to 36.
        byte[] data = new byte[keyId.length + 1 + hash.length];
        data[0] = reservationCmd.getValue();
        System.arraycopy(hash, 0, data, 1, hash.length);
        System.arraycopy(keyId, 0, data, hash.length + 1, keyId.length);
        return data;
    }

    public static byte[] createFlashAndHonkData(int honkCount, int flashCount) {
        // The honk count is always one byte; a flash count byte is appended only when it is
        // nonzero. Both counts are cut to their low 8 bits.
        final byte[] data = new byte[1 + (flashCount == 0 ? 0 : 1)];
        data[0] = (byte) honkCount;
        if (flashCount > 0)
            data[1] = (byte) flashCount;
        return data;
    }

    public static CarsharingMessage createCommandRequest(byte cycleCounter, ReservationCommand reservationCmd, byte[] keyId, byte[] hash) {
        // The catalogue gives Bluetooth 0x1c and COMMAND 0x22; the reservation data from
        // createCommandRequestData follows the header.
        VehicleCommandStructure commandDescription = commandCatalogue.get(Command.ReservationCommand);
        return createMessageRaw(commandDescription.getCategory().getValue(),
                commandDescription.getCommandId().getValue(),
                cycleCounter, createCommandRequestData(reservationCmd, keyId, hash));
    }

    /**
     * Header-only request: the frame is 5 bytes with no data.
     */
    public static CarsharingMessage createVehicleStateRequest(byte cycleCounter) {
        VehicleCommandStructure commandDescription = commandCatalogue.get(Command.VehicleState);
        return createMessageRaw(commandDescription.getCategory().getValue(),
                commandDescription.getCommandId().getValue(),
                cycleCounter);
    }

    public static CarsharingMessage createVehicleState2Request(byte cycleCounter) {
        VehicleCommandStructure commandDescription = commandCatalogue.get(Command.VehicleState2);
        return createMessageRaw(commandDescription.getCategory().getValue(),
                commandDescription.getCommandId().getValue(),
                cycleCounter);
    }

    /**
     * Uses Provisioning 0x14 with VIN 0x27, unlike the other Bluetooth-category requests.
     */
    public static CarsharingMessage createVinRequest(byte cycleCounter) {
        VehicleCommandStructure commandDescription = commandCatalogue.get(Command.Vin);
        return createMessageRaw(commandDescription.getCategory().getValue(),
                commandDescription.getCommandId().getValue(),
                cycleCounter);
    }

    /**
     * chainItemData goes into the frame unchanged, with no check against the catalogue's minimum
     * of 4.
     */
    public static CarsharingMessage createChainItem(byte cycleCounter, byte[] chainItemData) {
        VehicleCommandStructure commandDescription = commandCatalogue.get(Command.ChainItem);
        return createMessageRaw(commandDescription.getCategory().getValue(),
                commandDescription.getCommandId().getValue(),
                cycleCounter, chainItemData);
    }

    /**
     * Wraps received bytes as they are, with no length or checksum check; call validateBase or a
     * validate method on the request afterwards.
     */
    public static CarsharingMessage createMessage(byte[] bytes) {
        return new CarsharingMessage(bytes);
    }

    public static CarsharingMessage createMessageRaw(byte category, byte command, byte cycleCounter) {
        return createMessageRaw(category, command, cycleCounter, null);
    }

    public static CarsharingMessage createMessageRaw(byte category, byte command, byte cycleCounter, byte[] data) {
        // A null data array is treated like an empty one.
        int dataLength = (data == null) ? 0 : data.length;
        byte[] bytes = new byte[dataLength + minMessageLength];
        bytes[CategoryIndex] = category;
        bytes[CommandIndex] = command;
        // The length code is the whole frame length including the checksum byte, e.g. 5 for a
        // header-only request.
        bytes[LengthCodeIndex] = (byte) bytes.length;
        bytes[CycleCountIndex] = cycleCounter;
        if (dataLength > 0)
            System.arraycopy(data, 0, bytes, StartDataIndex, data.length);
        CarsharingMessage msg = new CarsharingMessage(bytes);
        // The checksum must be computed after every other byte is in place; any later change to
        // the bytes invalidates it.
        msg.setChecksum(calculateChecksum(msg));
        return msg;
    }

    private final byte[] bytes;

    /**
     * Returns the internal array itself, so writes through it change this message and can break
     * its checksum.
     */
    public byte[] getBytes() {
        return this.bytes;
    }

    public int getLength() {
        return bytes.length;
    }

    public byte getResponseCategory() {
        // Keeps the low six bits of the category, e.g. a response category 0x9c gives 0x1c, which
        // can then be compared with the request's category.
        return (byte) (ByteUtil.intValue(getCategory()) & ~(ByteUtil.intValue(DATA_RESPONSE_MASK) + ByteUtil.intValue(STATUS_RESPONSE_MASK)));
    }

    public byte getResponseTypeCode() {
        // Keeps only the two high bits: 0x9c gives 0x80, marking a status reply.
        return (byte) (ByteUtil.intValue(getCategory()) & (ByteUtil.intValue(DATA_RESPONSE_MASK) + ByteUtil.intValue(STATUS_RESPONSE_MASK)));
    }

    public String toString() {
        return ByteUtil.prettyPrint(getBytes());
    }

    public CarsharingMessage repeat(byte repeatCycleCount) {
        // The copy keeps the original message intact; only the cycle counter differs, and the
        // checksum is recomputed to match it.
        CarsharingMessage repeat = new CarsharingMessage(Arrays.copyOf(bytes, getLength()));
        repeat.bytes[CycleCountIndex] = repeatCycleCount;
        repeat.setChecksum(CarsharingMessage.calculateChecksum(repeat));
        return repeat;
    }

    public boolean validateResponse(CarsharingMessage response, byte responseTypeCode, int responseLength, Vector<String> errors) {
        // Unlike validateDataResponse, the exact data-length check runs even when the base checks
        // fail, so several errors can be collected.
        boolean result = validateResponseBase(response, responseTypeCode, errors);

        if (response.getDataLength() != responseLength) {
            errors.add(String.format("wrong response data length, expected: %d, received: %d", responseLength, response.getDataLength()));
            result = false;
        }
        return result;
    }


    public boolean validateStatusResponse(CarsharingMessage response, byte responseStatus, Vector<String> errors) {
        boolean result = validateResponseBase(response, STATUS_RESPONSE_MASK, errors);

        // Guard so that getFirstStatusByte is never called on a frame without data, where it would
        // throw.
        if (response.getDataLength() <= 0) {
            errors.add(String.format("no response status code"));
            result = false;
        } else if (response.getFirstStatusByte() != responseStatus) {
            errors.add(String.format("wrong response status code, expected: %02x, received %02x", responseStatus, response.getFirstStatusByte()));
            result = false;
        }
        return result;
    }


    public boolean validateDataResponse(CarsharingMessage response, int dataMinLength, Vector<String> errors) {
        boolean result = validateResponseBase(response, DATA_RESPONSE_MASK, errors);
        // The minimum-length check runs only when the base checks have passed.
        result = result && response.validateDataLength(dataMinLength, errors);

        return result;
    }

    public boolean validateDataLength(int dataMinLength, Vector<String> errors) {
        if (getDataLength() < dataMinLength) {
            errors.add(String.format("wrong response data length, expected: >=%d, received: %d", dataMinLength, getDataLength()));
            return false;
        }
        return true;
    }

    public boolean validateLength(int minLength, Vector<String> errors) {
        if (getLength() < minLength) {
            errors.add(String.format("wrong response length, expected: >=%d, received: %d", minLength, getLength()));
            return false;
        }
        return true;
    }

    public boolean validateDataResponse(CarsharingMessage response, Vector<String> errors) {
        return validateResponseBase(response, DATA_RESPONSE_MASK, errors);
    }


    /**
     * Called on the sent request with the received response. The header getters index straight
     * into the response bytes, so a response shorter than 4 bytes throws before any length check.
     * The response's own length code and checksum are checked only when command, category, cycle
     * counter and type all match, so a mismatched reply does not also report checksum errors.
     */
    private boolean validateResponseBase(CarsharingMessage response, byte responseTypeCode, Vector<String> errors) {

        boolean result = true;
        if (getCommand() != response.getCommand()) {
            errors.add(String.format("wrong response command, expected: %02x received: %02x", getCommand(), response.getCommand()));
            result = false;
        }

        if (getCategory() != response.getResponseCategory()) {
            errors.add(String.format("wrong response category, expected: %02x received: %02x", getCategory(), response.getResponseCategory()));
            result = false;
        }

        if (getCycleCounter() != response.getCycleCounter()) {
            errors.add(String.format("wrong cycle count, expected: %d, received: %d", getCycleCounter(), response.getCycleCounter()));
            result = false;
        }

        if (response.getResponseTypeCode() != responseTypeCode) {
            errors.add(String.format("wrong response type, expected: %02x, received: %02x", responseTypeCode, response.getResponseTypeCode()));
            result = false;
        }

        if (result)
            result = response.validateBase(errors);

        return result;
    }

    /**
     * All three checks run independently and each adds its own error. The length code is compared
     * with the actual array length as an int.
     */
    public boolean validateBase(Vector<String> errors) {
        boolean result = true;
        if (ByteUtil.intValue(getLengthCode()) != getLength()) {
            errors.add(String.format("length code != message length code: %d, length: %d", getLengthCode(), getLength()));
            result = false;
        }

        if (getLength() < minMessageLength) {
            errors.add(String.format("message too short: %d", getLengthCode()));
            result = false;
        }
        if (getChecksum() != calculateChecksum(this)) {
            errors.add(String.format("wrong checksum: calculated: %02x, received: %02x", calculateChecksum(this), getChecksum()));
            result = false;
        }
        return result;
    }

    public byte getFirstStatusByte() {
        // Throws when there is no data, because getData then returns an empty array; getStatusCode
        // and hasStatus guard against this.
        return getData()[0];
    }

    public Integer getStatusCode()
    {
        // Returns null instead of throwing when the frame carries no data.
        if( getDataLength() > 0 )
            return ByteUtil.intValue(getFirstStatusByte());
        return null;
    }

    /**
     * Request category codes; in a response the same values appear with 0x80 or 0x40 added on top.
     */
    public enum Category {
        Bluetooth(0x1c), Provisioning(0x14), Vehicle(0x17), General(0x10);
        private byte value;

        Category(int value) {
            this.value = (byte) value;
        }

        public byte getValue() {
            return value;
        }
    }

    public enum ResponseType {
        Status(0x80), Data(0x40);
        private byte value;

        ResponseType(int value) {
            this.value = (byte) value;
        }

        public byte getValue() {
            return value;
        }
    }

    public enum Command {
        Vin, VehicleState, VehicleState2, ReservationCommand, FlashAndHonk, ChainItem, Challenge;
    }

    public boolean hasStatus(byte status)
    {
        // The && order makes sure getFirstStatusByte runs only on a status reply that carries at
        // least one data byte.
        return getResponseTypeCode() == STATUS_RESPONSE_MASK && getDataLength() > 0 && getFirstStatusByte() == status;
    }
}
