/*
 * A field-less event whose whole content is its type and nothing else.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * 刷新违章
 */

public class IllegalEvent implements IEvent {
    public IllegalEvent() {
    }
}
