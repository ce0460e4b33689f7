/*
 * Walks the device's network interfaces and formats the hardware address of the first one named
 * wlan0, compared case-insensitively, that has an address.
 */
package com.renrirex.carsharing.utils;

import java.net.NetworkInterface;
import java.util.Collections;

/** The device's Wi-Fi MAC address, "" when it has none. */
public class Installation {

    public static String getMac() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                // Interfaces with another name or with no hardware address are skipped. If none
                // match, or if enumeration throws, the method returns "".
                if (!ni.getName().equalsIgnoreCase("wlan0") || mac == null) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    // Each byte becomes two upper-case hex digits joined by colons; for example,
                    // bytes 0x0A and 0xFF give "0A:FF".
                    sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02X", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
