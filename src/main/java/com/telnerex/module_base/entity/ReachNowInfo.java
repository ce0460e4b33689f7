/*
 * Holds a float unit price, a float deposit amount and a list of vehicle model names, all through
 * plain getters and setters. There is no constructor, so the numbers start at 0 and the list
 * starts null.
 */
package com.telnerex.module_base.entity;

import java.util.ArrayList;

public class ReachNowInfo {
    private float unitPrice;
    private float depositAmount;
    /**
     * Declared as ArrayList, so the setter accepts only that class or a subclass. The getter hands
     * back the stored list itself, so changes made through it show in this object.
     */
    private ArrayList<String> vehicleModelNameList;

    public ArrayList<String> getVehicleModelNameList() {
        return vehicleModelNameList;
    }

    public void setVehicleModelNameList(ArrayList<String> vehicleModelNameList) {
        this.vehicleModelNameList = vehicleModelNameList;
    }

    public float getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(float unitPrice) {
        this.unitPrice = unitPrice;
    }

    public float getDepositAmount() {
        return depositAmount;
    }

    public void setDepositAmount(float depositAmount) {
        this.depositAmount = depositAmount;
    }
}
