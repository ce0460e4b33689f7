/*
 * Reports a vehicle return outcome as a code, an error message and the related OrderInfo.
 * backResult is a String, so codes such as "1" compare as strings, not ints.
 */
package com.telnerex.module_base.event;

import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.mylibrary.event.IEvent;

public class BackCarResultEvent implements IEvent {
    public String backResult; //0 还车失败 1 还车成功 2 门未关闭  3 车辆处于锁定状态
    public String error;
    public OrderInfo orderInfo;

    public BackCarResultEvent(String backResult, String error, OrderInfo orderInfo) {
        this.backResult = backResult;
        this.error = error;
        this.orderInfo = orderInfo;
    }
}
