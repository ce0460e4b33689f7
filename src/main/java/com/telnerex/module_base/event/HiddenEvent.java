/*
 * Marker event with no fields.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class HiddenEvent implements IEvent {
}
