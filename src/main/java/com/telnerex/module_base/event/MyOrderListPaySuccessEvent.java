/*
 * A stateless event with only an empty constructor and no fields.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class MyOrderListPaySuccessEvent implements IEvent {
    public MyOrderListPaySuccessEvent(){

    }
}
