/*
 * Holds one int status code, passed in by the sole constructor and stored unchanged.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * des :  微信支付成功发的状态事件
 */
public class OrderWxPaySuccessEvent implements IEvent {

    public int status;//支付后的状态

    public OrderWxPaySuccessEvent(int status) {
        this.status = status;
    }

}
