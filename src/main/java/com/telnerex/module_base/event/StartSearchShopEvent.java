package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * 启动网点查询接口
 */
public class StartSearchShopEvent implements IEvent {
}
