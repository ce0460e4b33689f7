/*
 * Event carrying three counts for subscribers to read from public fields, all set together by the
 * single constructor.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class ViolationEvent  implements IEvent {
    /**
     * 违章总数
     */
    public int illegalCount;
    /**
     * 风控总数
     */
    public int riskOrderCount;
    /**
     * 服务单，超时单总数
     */
    public int serviceOrderCount;
    /**
     * Arguments are taken in field order; swapping two ints still compiles, so callers must keep
     * the order.
     */
    public ViolationEvent ( int illegalCount,int riskOrderCount, int serviceOrderCount) {
        this.illegalCount=illegalCount;
        this.riskOrderCount=riskOrderCount;
        this.serviceOrderCount=serviceOrderCount;
    }
}
