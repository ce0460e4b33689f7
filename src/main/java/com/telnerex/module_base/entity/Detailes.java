/*
 * Serializable line item with a float price, a title and an integer activityType, all read-only
 * here.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

public class Detailes implements Serializable {
    /**
     * Defaults to 0 when not supplied, which looks the same as an explicit 0.
     */
    private int activityType;
    private float price;
    private String title;

    public int getActivityType() {
        return activityType;
    }

    public float getPrice() {
        return price;
    }

    public String getTitle() {
        return title;
    }
}
