/*
 * A Serializable, read-only record of an amount as a float, with integer status and type codes.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

public class ApplyDrawBackDtoNew implements Serializable {
    private float amount;
    private int status;
    private int type;

    public float getAmount() {
        return amount;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }
}
