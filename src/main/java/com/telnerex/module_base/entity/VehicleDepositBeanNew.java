/*
 * Carries a vehicle model's name, seq and image as a serializable bean; the fields declared at the
 * bottom start as empty strings and 0, so a fresh instance returns non-null strings until a setter
 * is given null.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

public class VehicleDepositBeanNew implements Serializable {

    public String getVehicleModelImage() {
        return vehicleModelImage;
    }

    public void setVehicleModelImage(String vehicleModelImage) {
        this.vehicleModelImage = vehicleModelImage;
    }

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

    private String vehicleModelImage="";
    private String vehicleModelName="";
    private int vehicleModelSeq=0;


}
