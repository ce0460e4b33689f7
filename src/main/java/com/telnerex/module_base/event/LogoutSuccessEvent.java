/*
 * Has no fields; only its class distinguishes it from other events.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * 退出登录成功了，刷新首页
 */

public class LogoutSuccessEvent implements IEvent {

    public LogoutSuccessEvent() {
    }
}
