/*
 * Serializable price summary holding a float price, a title, timeReduce text and a list of
 * Detailes lines, all read-only here.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class DetailInfo implements Serializable {
    private float price;
    private String title;
    /**
     * The getter returns this same ArrayList instance, so edits by callers change this object; it
     * is null if never assigned.
     */
    private ArrayList<Detailes> details;
    private String timeReduce;

    public float getPrice() {
        return price;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<Detailes> getDetails() {
        return details;
    }

    public String getTimeReduce() {
        return timeReduce;
    }
}
