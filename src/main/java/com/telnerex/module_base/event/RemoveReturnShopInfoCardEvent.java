package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * 隐藏订单卡片网点信息事件
 */
public class RemoveReturnShopInfoCardEvent implements IEvent {
}
