/*
 * Empty marker event with no fields; subscribers match on its type.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class YoukeEvent implements IEvent {
}
