/*
 * Wraps one path string in an IEvent, set only by the constructor.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * 图片路径
 */
public class ScreenShotEvent implements IEvent {
    public String screenShotPath;

    public ScreenShotEvent(String screenShotPath) {
        this.screenShotPath = screenShotPath;
    }
}
