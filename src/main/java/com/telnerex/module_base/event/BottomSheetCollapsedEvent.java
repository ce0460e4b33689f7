package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * MapFragment 的 BottomSheet 全面Collapsed状态时
 */
public class BottomSheetCollapsedEvent implements IEvent {
}
