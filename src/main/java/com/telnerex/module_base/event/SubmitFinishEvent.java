package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * 账单退押金事件
 */
public class SubmitFinishEvent implements IEvent {
}
