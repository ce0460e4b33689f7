package com.telnerex.module_user.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * desc   : 查看优惠劵
 */
public class LookCouponEvent implements IEvent {
}
