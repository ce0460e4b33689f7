/*
 * Wraps an int send-vehicle flag in a private field. It has the same name as the public field in
 * SelectCityEvent and is reached through a getter and setter.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class SupportSendVehEvent implements IEvent {
    private int isSuportSendVehService;

    public int getIsSuportSendVehService() {
        return isSuportSendVehService;
    }

    public void setIsSuportSendVehService(int isSuportSendVehService) {
        this.isSuportSendVehService = isSuportSendVehService;
    }

    public SupportSendVehEvent(int isSuportSendVehService) {
        this.isSuportSendVehService = isSuportSendVehService;
    }
}
