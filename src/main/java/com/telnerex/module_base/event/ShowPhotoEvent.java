/*
 * Event with no fields; receivers can tell it apart only by its type.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class ShowPhotoEvent implements IEvent {
}
