package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * 订单详情用完车界面，访问车辆查询界面，然后返回首页
 */
public class GoBackHomeEvent implements IEvent {
}
