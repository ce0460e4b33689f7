/*
 * Empty marker event; its class alone tells subscribers what happened.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class UpdateDynamicEvent implements IEvent {
}
