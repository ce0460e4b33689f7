/*
 * Carries a coupon sequence number as a String, set once by the constructor.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * 优惠券通知事件
 */
public class CouponEvent implements IEvent {
    public String couponSeq;

    public CouponEvent(String couponSeq) {
        this.couponSeq = couponSeq;
    }
}
