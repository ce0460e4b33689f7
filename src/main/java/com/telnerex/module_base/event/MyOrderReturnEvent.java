/*
 * Has no payload; listeners key on the type alone.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * 全局监听电子围栏，还车成功之后，通知myorderlist回到界面时刷新列表
 */
public class MyOrderReturnEvent implements IEvent {

    public MyOrderReturnEvent(){

    }
}
