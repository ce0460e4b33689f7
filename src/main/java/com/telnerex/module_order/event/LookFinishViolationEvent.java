/*
 * Empty IEvent type; its class alone identifies the event.
 */
package com.telnerex.module_order.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * <b>功能：</b>完成选择了去查看违章信息<br>
 */
public class LookFinishViolationEvent implements IEvent {
    public LookFinishViolationEvent() {
    }
}
