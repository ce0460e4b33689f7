package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * 重新加载车辆数据事件
 */
public class ReloadCarDataEvent implements IEvent {
}
