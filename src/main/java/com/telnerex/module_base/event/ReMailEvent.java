/*
 * Holds an invoice sequence with a getter and setter, and unlike the other classes here it does
 * not implement IEvent.
 */
package com.telnerex.module_base.event;

public class ReMailEvent {
    /**
     * Starts as an empty string, so the no-argument constructor leaves a non-null value.
     */
    public String invoiceSeq = "";

    public ReMailEvent() {
    }

    public ReMailEvent(String invoiceSeq) {
        this.invoiceSeq = invoiceSeq;
    }

    public String getInvoiceSeq() {
        return invoiceSeq;
    }

    public void setInvoiceSeq(String invoiceSeq) {
        this.invoiceSeq = invoiceSeq;
    }
}
