/*
 * Event holding an email string and the chenckMail boolean; the constructor takes the boolean
 * first, and each value has its own getter.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class ReMailInvoiceEvent implements IEvent {
    private String email;
    private boolean chenckMail;

    public ReMailInvoiceEvent(boolean chenckMail, String email) {
        this.chenckMail = chenckMail;
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public boolean isChenckMail() {
        return chenckMail;
    }
}
