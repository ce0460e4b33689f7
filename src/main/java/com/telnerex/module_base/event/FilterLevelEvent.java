/*
 * Event with three public integers, level, position and checkvValue, which the constructor takes
 * in that order and callers read directly.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class FilterLevelEvent implements IEvent {
    public int checkvValue;
    public int level;
    public int position;

    public FilterLevelEvent(int level, int position, int checkvValue) {
        this.level = level;
        this.position = position;
        this.checkvValue = checkvValue;
    }
}
