/*
 * Read-only outcome carrying a status, a message, a writable hintCode and three float amounts.
 */
package com.telnerex.module_base.entity;

public class ReturnVehicle {
    /**
     * The three amounts are independent floats, and nothing here subtracts the reduction; for
     * example, 20.0 and 5.0 stay 20.0 and 5.0 rather than becoming a net 15.0.
     */
    private float crossDistrictAmount;
    /**
     * The only field with a setter, so callers may replace the hint after population.
     */
    private String hintCode;
    private String message;
    private float reduceCrossDistrictAmount;
    private float returnVehAmount;
    private int status;

    public float getCrossDistrictAmount() {
        return crossDistrictAmount;
    }

    public String getHintCode() {
        return hintCode;
    }

    public void setHintCode(String hintCode) {
        this.hintCode = hintCode;
    }

    public String getMessage() {
        return message;
    }

    public float getReduceCrossDistrictAmount() {
        return reduceCrossDistrictAmount;
    }

    public float getReturnVehAmount() {
        return returnVehAmount;
    }

    public int getStatus() {
        return status;
    }
}
