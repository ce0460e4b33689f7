/*
 * There is no constructor, so flag starts null and shopSeq 0 until assigned.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * 刷新还车网点车辆事件
 */
public class ShowReturnCarEvent implements IEvent {
    public String flag;
    public int shopSeq;
}
