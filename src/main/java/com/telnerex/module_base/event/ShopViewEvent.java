package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * 显示网点详情界面
 */
public class ShopViewEvent implements IEvent {

}
