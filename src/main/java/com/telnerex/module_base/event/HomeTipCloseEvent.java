/*
 * Holds no data; receivers can tell it apart only by its class.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * 首页显示的tip提示关闭事件
 */
public class HomeTipCloseEvent implements IEvent {


    public HomeTipCloseEvent(){

    }
}
