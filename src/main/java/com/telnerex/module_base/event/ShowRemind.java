/*
 * Wraps a single boolean that can be read and changed through accessors.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class ShowRemind implements IEvent {

    /**
     * The false initializer is always replaced, because the only constructor assigns this field.
     */
    public boolean isShowLayout = false;

    /**
     * A getter with the same name as the field is legal in Java and returns the current field
     * value.
     */
    public boolean isShowLayout() {
        return isShowLayout;
    }

    public ShowRemind(boolean isShowReminf) {
        this.isShowLayout = isShowReminf;
    }

    public void setShowLayout(boolean showLayout) {
        isShowLayout = showLayout;
    }
}
