/*
 * Serializable holder of one float amount, read-only and 0 by default.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

public class MyOrderBillInfo implements Serializable {
    private float amount;

    public float getAmount() {
        return amount;
    }
}
