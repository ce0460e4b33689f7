package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * 弹框消失的时候恢复全面屏
 */
public class ChangeScreenEvent implements IEvent {
}
