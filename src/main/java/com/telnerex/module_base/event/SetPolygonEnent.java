/*
 * Wraps a shop sequence number in a private field, read and written through the getter and setter.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class SetPolygonEnent implements IEvent {

  /**
   * The 0 initializer is always overwritten, because the only constructor assigns shopSeq.
   */
  private int shopSeq = 0;

  public SetPolygonEnent(int shopSeq) {
    this.shopSeq = shopSeq;
  }

  public int getShopSeq() {
    return shopSeq;
  }

  public void setShopSeq(int shopSeq) {
    this.shopSeq = shopSeq;
  }
}
