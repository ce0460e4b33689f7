/*
 * Extends BaseBean with a single invoice content string, null until set.
 */
package com.renrirex.isv.app.domain;

public class InvoinceTemplate extends BaseBean {
    private String invoiceContent;

    public String getInvoiceContent() {
        return invoiceContent;
    }

    public void setInvoiceContent(String invoiceContent) {
        this.invoiceContent = invoiceContent;
    }
}
