/*
 * Serializable fee line holding one title and one float amount, both read-only here.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

public class FeeItemList implements Serializable {
    private String title;
    private float amount;

    public String getTitle() {
        return title;
    }

    public float getAmount() {
        return amount;
    }
}
