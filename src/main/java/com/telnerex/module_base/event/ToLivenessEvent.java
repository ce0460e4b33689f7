/*
 * Wraps one upload URL string in an IEvent.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class ToLivenessEvent implements IEvent {
    public String uploadUrl;

    public ToLivenessEvent(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }
}
