/*
 * Carries the index of the clicked appraisal label, set once in the constructor.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * 点击评价标签
 */
public class ClickAppraiseLabEvent implements IEvent {
    public int clickIndex;

    public ClickAppraiseLabEvent(int clickIndex) {
        this.clickIndex = clickIndex;
    }
}
