/*
 * Round-trips the protobuf messages VehicleStatus and GpsPosition through their byte encoding and
 * checks that each field set on the builder reads back the same.
 */
package de.sysalio.csc.common.model.proto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CommonTest {

    @Test
    public void vehicleStatusSurvivesTheWire() throws Exception {
        Common.VehicleStatus sent = Common.VehicleStatus.newBuilder()
                .setMileage(12345).setFuelLevel(30).setFuelPercentage(60).setReach(210)
                .setVehicleBatteryPercentage(88).setVehicleBatteryVoltage(12.6).setHighVoltageBatteryPercentage(75)
                .addDoor(Common.Door.newBuilder().setDoorType(Common.Door.DoorType.DRIVER)
                        .setDoorStatus(Common.Door.DoorStatus.LOCKED))
                .setChargingMode(Common.VehicleStatus.ChargingMode.NOT_CHARGING)
                .setVehicleBatteryHealth(0.9).setRunningFuelConsumption(7).setRunningEnergyConsumption(15)
                .setParkingLevel(2).setEngineEnabledTime(600)
                .build();

        // Encodes to bytes and parses them back, as a message crossing the wire would.
        Common.VehicleStatus got = Common.VehicleStatus.parseFrom(sent.toByteArray());

        assertEquals(12345, got.getMileage());
        assertEquals(30, got.getFuelLevel());
        assertEquals(60, got.getFuelPercentage());
        assertEquals(210, got.getReach());
        assertEquals(88, got.getVehicleBatteryPercentage());
        // A delta of 0 demands exact equality, which holds because a double is encoded in its full
        // 64 bits.
        assertEquals(12.6, got.getVehicleBatteryVoltage(), 0);
        assertEquals(75, got.getHighVoltageBatteryPercentage());
        assertEquals(1, got.getDoorCount());
        assertEquals(Common.Door.DoorType.DRIVER, got.getDoor(0).getDoorType());
        assertEquals(Common.Door.DoorStatus.LOCKED, got.getDoor(0).getDoorStatus());
        assertEquals(Common.VehicleStatus.ChargingMode.NOT_CHARGING, got.getChargingMode());
        assertEquals(0.9, got.getVehicleBatteryHealth(), 0);
        assertEquals(7, got.getRunningFuelConsumption());
        assertEquals(15, got.getRunningEnergyConsumption());
        assertEquals(2, got.getParkingLevel());
        assertEquals(600, got.getEngineEnabledTime());
        // Presence survives too: the engine-enabled time that was set reports present, while the
        // engine state, never set, reports absent rather than a default.
        assertTrue(got.hasEngineEnabledTime());
        assertFalse(got.hasEngineState());
    }

    @Test
    public void gpsPositionSurvivesTheWire() throws Exception {
        // Fills all four fields with distinct values, so a field swapped in encoding would show.
        Common.GpsPosition sent = Common.GpsPosition.newBuilder()
                .setLatitude(20020000).setLongitude(110350000).setAltitude(12).setTime(1700000000000L).build();

        Common.GpsPosition got = Common.GpsPosition.parseFrom(sent.toByteArray());

        assertEquals(20020000, got.getLatitude());
        assertEquals(110350000, got.getLongitude());
        assertEquals(12, got.getAltitude());
        // The long time value checks that a number beyond int range encodes and decodes intact.
        assertEquals(1700000000000L, got.getTime());
    }
}
