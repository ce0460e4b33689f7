package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * 报告车辆信息事件
 */
public class ReportCarInfoEvent implements IEvent {
}
