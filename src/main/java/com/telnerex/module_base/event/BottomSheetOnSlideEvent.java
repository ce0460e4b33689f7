/*
 * Carries the bottom sheet's slide offset as a float, passed unchanged from the constructor.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * MapFragment 的 BottomSheet 滑动时
 */
public class BottomSheetOnSlideEvent implements IEvent {
    public float slideOffset;

    public BottomSheetOnSlideEvent(float slideOffset) {
        this.slideOffset = slideOffset;
    }
}
