/*
 * Carries a model's name, seq and base image as a serializable bean.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

public class VehicleModelDtoNew implements Serializable {
    private String vehicleModelName; //车型名称
    private int vehicleModelSeq; //车型id
    private String vehicleModelImage; //车型底图

    public String getVehicleModelName() {
        return vehicleModelName;
    }

    public void setVehicleModelName(String vehicleModelName) {
        this.vehicleModelName = vehicleModelName;
    }

    public int getVehicleModelSeq() {
        return vehicleModelSeq;
    }

    public void setVehicleModelSeq(int vehicleModelSeq) {
        this.vehicleModelSeq = vehicleModelSeq;
    }

    public String getVehicleModelImage() {
        return vehicleModelImage;
    }

    public void setVehicleModelImage(String vehicleModelImage) {
        this.vehicleModelImage = vehicleModelImage;
    }

    /**
     * Sets all three fields in one call; argument order is name, seq, image, matching the field
     * order.
     */
    public VehicleModelDtoNew(String vehicleModelName, int vehicleModelSeq, String vehicleModelImage) {
        this.vehicleModelName = vehicleModelName;
        this.vehicleModelSeq = vehicleModelSeq;
        this.vehicleModelImage = vehicleModelImage;
    }
    /**
     * Needed because the three-argument constructor removes the implicit no-arg one; fields then
     * start as null and 0.
     */
    public VehicleModelDtoNew() {
    }

}
