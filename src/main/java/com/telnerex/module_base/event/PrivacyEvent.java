/*
 * Contains no fields; an instance means only that this event occurred.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class PrivacyEvent implements IEvent {

    public PrivacyEvent() {

    }
}
