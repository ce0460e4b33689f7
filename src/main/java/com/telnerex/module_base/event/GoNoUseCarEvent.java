package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * 到没用车界面
 */
public class GoNoUseCarEvent implements IEvent {
}
