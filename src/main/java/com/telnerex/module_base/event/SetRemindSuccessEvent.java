/*
 * An IEvent with no fields, so its type is the only payload.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class SetRemindSuccessEvent implements IEvent {
}
