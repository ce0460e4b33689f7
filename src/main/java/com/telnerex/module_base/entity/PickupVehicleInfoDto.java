/*
 * Carries four pickup values for a vehicle: an int amount, a date-time kept as an unparsed String,
 * a store name and an int store sequence number. It is Serializable and has two constructors. The
 * full constructor sets all four fields, and the no-arg one leaves the strings null and the ints
 * 0.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

public class PickupVehicleInfoDto implements Serializable {
    private int pickVehAmount;
    /**
     * Stored exactly as given, with no format check here, so any parsing happens wherever the
     * value is read.
     */
    private String pickupDateTime;
    private String pickupStoreName;
    private int pickupStoreSeq;

    public int getPickVehAmount() {
        return pickVehAmount;
    }

    public void setPickVehAmount(int pickVehAmount) {
        this.pickVehAmount = pickVehAmount;
    }

    public String getPickupDateTime() {
        return pickupDateTime;
    }

    public void setPickupDateTime(String pickupDateTime) {
        this.pickupDateTime = pickupDateTime;
    }

    public String getPickupStoreName() {
        return pickupStoreName;
    }

    public void setPickupStoreName(String pickupStoreName) {
        this.pickupStoreName = pickupStoreName;
    }

    public int getPickupStoreSeq() {
        return pickupStoreSeq;
    }

    public void setPickupStoreSeq(int pickupStoreSeq) {
        this.pickupStoreSeq = pickupStoreSeq;
    }

    public PickupVehicleInfoDto(int pickVehAmount, String pickupDateTime, String pickupStoreName, int pickupStoreSeq) {
        this.pickVehAmount = pickVehAmount;
        this.pickupDateTime = pickupDateTime;
        this.pickupStoreName = pickupStoreName;
        this.pickupStoreSeq = pickupStoreSeq;
    }

    public PickupVehicleInfoDto() {
    }
}
