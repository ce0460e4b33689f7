/*
 * Carries one string, verifyCode, stored as given without any null or empty check.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * 退出登录事件
 */

public class LogOutEvent implements IEvent {

    public String verifyCode;

    public LogOutEvent(String verifyCode){
        this.verifyCode=verifyCode;
    }

}
