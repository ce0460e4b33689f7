/*
 * Read-only invoice count and status integers, both 0 unless filled by means outside these
 * methods.
 */
package com.renrirex.isv.app.domain;

public class InvoiceCountBean {
    private int invoiceCount;
    private int status;

    public int getInvoiceCount() {
        return invoiceCount;
    }

    public int getStatus() {
        return status;
    }
}
