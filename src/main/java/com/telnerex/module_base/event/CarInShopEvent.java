/*
 * Pairs a string flag with an int shop sequence number. The constructor sets both.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class  CarInShopEvent implements IEvent {
    public String flag;
    public int shopSeq;

    public CarInShopEvent(String flag, int shopSeq) {
        this.flag = flag;
        this.shopSeq = shopSeq;
    }
}
