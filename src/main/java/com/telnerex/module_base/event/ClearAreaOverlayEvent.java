/*
 * Carries an int showStatus code for map area overlays. It can be read through the field or the
 * getter and changed through the setter after construction.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

// 设置区域覆盖物可将其清除
public class ClearAreaOverlayEvent implements IEvent {
    // 0 可以清除，1 不可以清除，2 关闭地图加载区域
    public int showStatus;
    public int getShowStatus() {
        return showStatus;
    }

    public void setShowStatus(int showStatus) {
        this.showStatus = showStatus;
    }

    public ClearAreaOverlayEvent(int showStatus) {
        this.showStatus = showStatus;
    }
}
