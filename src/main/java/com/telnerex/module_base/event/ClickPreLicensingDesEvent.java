package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * 点击定位到用车时间说明
 */
public class ClickPreLicensingDesEvent implements IEvent {
}
