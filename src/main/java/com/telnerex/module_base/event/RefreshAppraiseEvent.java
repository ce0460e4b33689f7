/*
 * Carries no payload and has only a no-op constructor.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class RefreshAppraiseEvent implements IEvent {

    public RefreshAppraiseEvent(){

    }
}
