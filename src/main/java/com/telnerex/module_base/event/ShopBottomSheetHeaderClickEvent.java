package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * 还车网点列表头部点击事件
 */
public class ShopBottomSheetHeaderClickEvent implements IEvent {
}
