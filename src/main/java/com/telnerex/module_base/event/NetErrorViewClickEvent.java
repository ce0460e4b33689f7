/*
 * Empty event, no fields; the type alone signals the retry.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * 网络错误页面，点击重试。
 */
public class NetErrorViewClickEvent implements IEvent{

    public NetErrorViewClickEvent(){

    }
}
