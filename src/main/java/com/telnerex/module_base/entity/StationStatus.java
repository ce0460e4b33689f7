/*
 * Holds an item's code and name, both read-only, plus an isCheck int; isCheck is the only field
 * with a setter, so it alone can be changed in place.
 */
package com.telnerex.module_base.entity;

public class StationStatus {
    private int isCheck;
    private String itemCname;
    private String itemCode;

    public int getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(int isCheck) {
        this.isCheck = isCheck;
    }

    public String getItemCname() {
        return itemCname;
    }

    public String getItemCode() {
        return itemCode;
    }
}
