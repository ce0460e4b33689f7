/*
 * Carries whether to show a reminder and the reminder text. The text is stored even when
 * showRemind is false.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class ErxRemindEvent implements IEvent {
    public boolean showRemind;
    public String remindMeg;

    public ErxRemindEvent(boolean showRemind, String remindMeg) {
        this.showRemind = showRemind;
        this.remindMeg = remindMeg;
    }
}
