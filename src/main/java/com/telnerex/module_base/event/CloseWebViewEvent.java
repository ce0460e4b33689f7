package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * 关闭网页，退出网页界面
 */
public class CloseWebViewEvent implements IEvent {
}
