/*
 * Carries a flag string. No constructor sets it, so it starts null.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class ClearnDialogEvent implements IEvent {
    public String flag;
}
