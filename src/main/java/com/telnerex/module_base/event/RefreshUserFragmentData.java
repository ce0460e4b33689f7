package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * 刷新用户界面数据
 */
public class RefreshUserFragmentData implements IEvent {
}
