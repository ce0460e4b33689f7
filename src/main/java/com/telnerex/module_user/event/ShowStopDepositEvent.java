package com.telnerex.module_user.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * desc   : 显示免抵押提示框
 */
public class ShowStopDepositEvent implements IEvent {
}
