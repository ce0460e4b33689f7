/*
 * Carries the new bottom sheet state as an int and a separate collapsed flag. The caller passes
 * the flag in; it is not derived from newState.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

// BottomSheet 改变状态时
public class BottomSheetStateEvent implements IEvent {
    public int newState;
    public boolean bottomSheetCollapsed;

    public BottomSheetStateEvent(int newState, boolean bottomSheetCollapsed) {
        this.newState = newState;
        this.bottomSheetCollapsed = bottomSheetCollapsed;
    }
}
