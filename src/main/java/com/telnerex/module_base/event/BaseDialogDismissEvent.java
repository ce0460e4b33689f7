package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * 弹框消失
 */
public class BaseDialogDismissEvent implements IEvent {
}
