package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * 同意车辆归还规则事件
 */
public class AgreeRuleEvent implements IEvent {
}
