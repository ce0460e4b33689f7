/*
 * Turns bytes into lowercase hex with two digits per byte; masking with 0xff makes -1 print as ff
 * and 10 as 0a, and an empty array gives an empty string.
 */
package com.telnerex.module_base.bluetooh.ble.utils;

public class HexUtil {

    public static String encodeHexStr(byte[] data) {
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
