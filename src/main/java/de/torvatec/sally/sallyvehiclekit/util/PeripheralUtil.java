/*
 * Walks raw Bluetooth LE advertisement bytes as a sequence of length-prefixed records, pulling out
 * service UUIDs or the device name. It also compares VINs by their last seven characters. Both
 * parsers stop at the first zero length byte or when fewer than two bytes remain.
 */
package de.torvatec.sally.sallyvehiclekit.util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Reads BLE advertisement records (length, type, data structures) and matches a vehicle's VIN.
 */
public class PeripheralUtil {
    private static final int SHORT_VIN_LENGTH = 7;
    private static final UUID BASE_UUID = UUID.fromString("00000000-0000-1000-8000-00805f9b34fb");

    public static List<UUID> parseUuids(byte[] scanRecord) {
        List<UUID> uuids = new ArrayList<>();
        // Each length byte counts the type byte plus the data, so the next record starts length +
        // 1 bytes later. For example, 03 03 0d 18 is a list of 16-bit UUIDs holding 0x180d.
        for (int i = 0; i + 1 < scanRecord.length && scanRecord[i] > 0; i += scanRecord[i] + 1) {
            int type = scanRecord[i + 1];
            // Types 0x02/0x03, 0x04/0x05 and 0x06/0x07 hold lists of 16-, 32- and 128-bit service
            // UUIDs. Every other type gets width 0, so its record is skipped.
            int width = type == 0x02 || type == 0x03 ? 2 : type == 0x04 || type == 0x05 ? 4 : type == 0x06 || type == 0x07 ? 16 : 0;
            // The record data is read little-endian, as the advertisement format stores it.
            ByteBuffer data = ByteBuffer.wrap(scanRecord, i + 2, scanRecord[i] - 1).order(ByteOrder.LITTLE_ENDIAN);
            while (width > 0 && data.remaining() >= width) {
                if (width == 16) {
                    long low = data.getLong();
                    // A 128-bit UUID is stored little-endian, so the first long read is the low
                    // half.
                    uuids.add(new UUID(data.getLong(), low));
                } else {
                    long shortUuid = width == 2 ? data.getShort() & 0xFFFFL : data.getInt() & 0xFFFFFFFFL;
                    // A short UUID is placed into the upper 32 bits of the Bluetooth base UUID, so
                    // 0x180d becomes 0000180d-0000-1000-8000-00805f9b34fb.
                    uuids.add(new UUID(BASE_UUID.getMostSignificantBits() | (shortUuid << 32), BASE_UUID.getLeastSignificantBits()));
                }
            }
        }
        return uuids;
    }

    public static String getBLEAdvertisementName(byte[] scanRecord) {
        for (int i = 0; i + 1 < scanRecord.length && scanRecord[i] > 0; i += scanRecord[i] + 1) {
            if (scanRecord[i + 1] == 0x08 || scanRecord[i + 1] == 0x09) {
                // Returns the first shortened or complete local name record, decoded as UTF-8, or
                // null if there is none.
                return new String(scanRecord, i + 2, scanRecord[i] - 1, Charset.forName("UTF-8"));
            }
        }
        return null;
    }

    public static boolean checkVIN(String advertisedVin, String vin) {
        if (advertisedVin == null || vin == null || advertisedVin.length() < SHORT_VIN_LENGTH || vin.length() < SHORT_VIN_LENGTH) {
            return false;
        }
        // Only the last seven characters are compared, ignoring case. An advertised value ending
        // in ABC1234 matches any VIN ending in abc1234.
        return advertisedVin.substring(advertisedVin.length() - SHORT_VIN_LENGTH)
                .equalsIgnoreCase(vin.substring(vin.length() - SHORT_VIN_LENGTH));
    }
}
