/*
 * Records one touch step on a card: a phase flag, start and end y positions and a string tag, all
 * set at construction.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * OrderCardTouchEvent 订单卡片事件
 */
public class OrderCardTouchEvent implements IEvent {

    //0-开始移动(手指刚按下）1-移动
    public int flag;
    public float startY;
    public float endY;
    public String tag;

    public OrderCardTouchEvent(int flag, float startY, float endY,String tag) {
        this.flag = flag;
        this.startY = startY;
        this.endY = endY;
        this.tag = tag;
    }
}
