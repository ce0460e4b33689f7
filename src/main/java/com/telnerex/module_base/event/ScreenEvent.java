/*
 * flag is public and there is no constructor, so it stays null until assigned directly.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class ScreenEvent implements IEvent {
    public String flag;

}
