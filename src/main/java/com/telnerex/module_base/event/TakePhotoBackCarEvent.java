package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * 请求拍照还车事件
 */
public class TakePhotoBackCarEvent implements IEvent {
}
