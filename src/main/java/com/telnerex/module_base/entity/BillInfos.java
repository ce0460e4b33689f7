/*
 * A Serializable, read-only bill record: a float amount, a long id, and integer status and type
 * codes.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

public class BillInfos implements Serializable {
    private float billAmount;
    private long billId;
    private int billStatus;
    private int billType;

    public float getBillAmount() {
        return billAmount;
    }

    public long getBillId() {
        return billId;
    }

    public int getBillStatus() {
        return billStatus;
    }

    public int getBillType() {
        return billType;
    }
}
