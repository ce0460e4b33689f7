package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * AgentWeb 后退键的通知
 */
public class AgentWebBackEvent implements IEvent {
}
