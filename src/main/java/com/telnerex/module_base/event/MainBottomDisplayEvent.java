/*
 * Holds one private animStatus string, set by the constructor and readable or replaceable through
 * its getter and setter.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * 订单卡片状态改变隐藏底部条
 */
public class MainBottomDisplayEvent implements IEvent {

    private String animStatus;

    public String getAnimStatus() {
        return animStatus;
    }

    public void setAnimStatus(String animStatus) {
        this.animStatus = animStatus;
    }


    public MainBottomDisplayEvent(String animStatus) {
        this.animStatus = animStatus;

    }
}
