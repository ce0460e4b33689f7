/*
 * Carries three ints: shopSeq, blType and operation.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class ScanBluetoothEvent implements IEvent {
    public int shopSeq;
    public int blType;
    public int operation;

    /**
     * All three parameters are int, so argument order is the only guard against mixing them up.
     */
    public ScanBluetoothEvent(int shopSeq, int blType, int operation) {
        this.shopSeq = shopSeq;
        this.blType = blType;
        this.operation = operation;
    }
}
