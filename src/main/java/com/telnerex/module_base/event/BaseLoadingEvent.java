/*
 * Carries a loading notification made of message, type, operation and a map-switch flag. Each
 * constructor sets a different subset and leaves the rest at Java defaults: null for msg, 0 for
 * the ints.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class BaseLoadingEvent implements IEvent {
    public String msg;
    public int type;
    public int operation;
    //是否切换了地图
    public int isChangeMap;

    public BaseLoadingEvent(String msg, int type, int operation) {
        this.msg = msg;
        this.type = type;
        this.operation = operation;
    }

    /**
     * Here msg stays null, and type and isChangeMap stay 0.
     */
    public BaseLoadingEvent(int operation) {
        this.operation = operation;
    }

    public BaseLoadingEvent(int operation, int isChangeMap) {
        this.operation = operation;
        this.isChangeMap = isChangeMap;
    }
}
