/*
 * Carries one plate number string through a getter; null until written.
 */
package com.telnerex.module_base.entity;

public class UseCar {
    private String plateNumber;

    public String getPlateNumber() {
        return plateNumber;
    }
}
