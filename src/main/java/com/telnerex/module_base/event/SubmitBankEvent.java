package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * 账单提现银行卡事件
 */
public class SubmitBankEvent implements IEvent {
}
