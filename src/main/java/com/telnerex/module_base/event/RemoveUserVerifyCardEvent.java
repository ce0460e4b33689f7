package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * 移除用户验证卡片
 */
public class RemoveUserVerifyCardEvent implements IEvent {
}
