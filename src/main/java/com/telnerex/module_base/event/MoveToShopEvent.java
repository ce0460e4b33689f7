/*
 * Carries a shop sequence and int lat and lng; the constructor takes shopSeq first, then lat and
 * lng.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * MoveToShopEvent 洗车点移动到中心
 */
public class MoveToShopEvent implements IEvent {

    public int lat;
    public int lng;
    public int ShopSeq;

    public MoveToShopEvent(int shopSeq, int lat, int lng) {
        ShopSeq = shopSeq;
        this.lat = lat;
        this.lng = lng;
    }
}
