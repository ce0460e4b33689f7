/*
 * Stateless type; its class is the only information delivered.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * 审核被驳回后需要重新申请事件
 */
public class ReapplyEvent implements IEvent {

    public ReapplyEvent(){

    }
}
