/*
 * Carries a shop sequence number and an int bleType for a door control request. The constructor
 * sets both.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * 车门控制通知事件
 */
public class DoorControlEvent implements IEvent {
    public int shopSeq;
    public int bleType;

    public DoorControlEvent(int shopSeq, int bleType) {
        this.shopSeq = shopSeq;
        this.bleType = bleType;
    }
}
