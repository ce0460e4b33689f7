/*
 * Parses a fixed BLE advertisement record and checks that the vehicle it names is matched only to
 * a VIN ending in that name.
 */
package de.torvatec.sally.sallyvehiclekit.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.torvatec.sally.sallyvehiclekit.Configuration;

import java.util.Arrays;
import java.util.UUID;

import org.junit.Test;

public class PeripheralUtilTest {

    @Test
    public void advertisementIsMatchedToTheBookedVehicleByItsShortVin() {
        byte[] scanRecord = {
                0x02, 0x01, 0x06,
                0x11, 0x07, (byte) 0x9d, 0x00, (byte) 0x9f, 0x32, 0x3b, 0x4a, (byte) 0xad, (byte) 0x9b,
                0x00, 0x47, (byte) 0xe3, 0x6b, (byte) 0xc8, (byte) 0xa8, (byte) 0xe3, 0x6c,
                0x03, 0x03, 0x0f, 0x18,
                0x08, 0x09, 'V', '1', '2', '3', '4', '5', '6',
                0, 0, 0};

        // The service UUIDs come back in the order the record lists them, with the configured
        // connection service first.
        assertEquals(Arrays.asList(UUID.fromString(Configuration.defaultBleConnectionServiceUUID),
                UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb")), PeripheralUtil.parseUuids(scanRecord));
        String name = PeripheralUtil.getBLEAdvertisementName(scanRecord);
        assertEquals("V123456", name);
        // The name matches the VIN that ends in it and fails for one with other trailing
        // characters.
        assertTrue(PeripheralUtil.checkVIN(name, "WBY1Z21000V123456"));
        assertFalse(PeripheralUtil.checkVIN(name, "WBY1Z21000V654321"));
    }
}
