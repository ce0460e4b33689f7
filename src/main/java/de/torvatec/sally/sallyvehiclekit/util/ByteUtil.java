/*
 * Converts signed Java bytes and ints to unsigned values, packs and reads ints big-endian, and
 * renders bytes as hex text.
 */
package de.torvatec.sally.sallyvehiclekit.util;

import java.nio.ByteBuffer;

/**
 * Unsigned views of bytes and big-endian int packing.
 */
public class ByteUtil {

    public static int intValue(byte value) {
        // Masking removes sign extension, so byte -1 becomes 255.
        return value & 0xFF;
    }

    public static long longValue(int value) {
        return value & 0xFFFFFFFFL;
    }

    public static byte[] toArray(int value) {
        // ByteBuffer writes big-endian by default, so 258 becomes {0, 0, 1, 2}.
        return ByteBuffer.allocate(4).putInt(value).array();
    }

    public static int toInt(byte[] bytes, int offset, int length) {
        int result = 0;
        for (int i = offset; i < offset + length; i++) {
            // Big-endian accumulation: the bytes 01 02 give 0x0102 = 258. With more than four
            // bytes, the earliest bytes are shifted out of the int.
            result = (result << 8) | intValue(bytes[i]);
        }
        return result;
    }

    public static String prettyPrint(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Each byte becomes two lowercase hex digits, separated by single spaces, so {1, -1}
            // prints "01 ff".
            sb.append(sb.length() == 0 ? "" : " ").append(String.format("%02x", intValue(b)));
        }
        return sb.toString();
    }
}
