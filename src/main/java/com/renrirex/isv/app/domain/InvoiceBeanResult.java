/*
 * Invoice record extending BaseBean: title, amount, content, email, application sequence, update
 * time, status, type description and buyer tax number. The two full constructors differ only in
 * whether buyerTax is set. Neither sets invoiceStatus or invoiceTypeDesc, so these read 0 and null
 * until their setters run. The six setters matching the constructor fields return this for
 * chaining; the other three return void.
 */
package com.renrirex.isv.app.domain;

public class InvoiceBeanResult extends BaseBean {

    private String invoiceTitle;
    /**
     * A double, so amounts are kept as binary floating values, not exact decimals.
     */
    private double invoiceAmount; //发票金额
    private String invoiceContent;
    private String email;
    private String invoiceSeq;//发票申请编号
    private String updatedTime;
    private int invoiceStatus; //发票状态
    private String invoiceTypeDesc ;
    private String buyerTax ; //税号

    /**
     * Same as the six-argument constructor but also sets buyerTax, given as the last argument.
     */
    public InvoiceBeanResult(String invoiceTitle, double invoiceAmount, String invoiceContent, String email, String invoiceSeq, String updatedTime, String buyerTax) {
        this.invoiceTitle = invoiceTitle;
        this.invoiceAmount = invoiceAmount;
        this.invoiceContent = invoiceContent;
        this.email = email;
        this.invoiceSeq = invoiceSeq;
        this.updatedTime = updatedTime;
        this.buyerTax = buyerTax;
    }

    public String getBuyerTax() {
        return buyerTax;
    }

    public void setBuyerTax(String buyerTax) {
        this.buyerTax = buyerTax;
    }

    /**
     * Leaves buyerTax null as well as invoiceStatus and invoiceTypeDesc.
     */
    public InvoiceBeanResult(String invoiceTitle, double invoiceAmount, String invoiceContent, String email, String invoiceSeq, String updatedTime) {
        this.invoiceTitle = invoiceTitle;
        this.invoiceAmount = invoiceAmount;
        this.invoiceContent = invoiceContent;
        this.email = email;
        this.invoiceSeq = invoiceSeq;
        this.updatedTime = updatedTime;
    }

    /**
     * Reads 0 when the object came from any constructor and setInvoiceStatus was never called.
     */
    public int getInvoiceStatus() {
        return invoiceStatus;
    }

    public void setInvoiceStatus(int invoiceStatus) {
        this.invoiceStatus = invoiceStatus;
    }

    /**
     * Leaves every field null or 0.
     */
    public InvoiceBeanResult() {
    }

    public String getInvoiceTitle() {
        return invoiceTitle;
    }

    /**
     * Returns this so several fields can be set in one chained expression.
     */
    public InvoiceBeanResult setInvoiceTitle(String invoiceTitle) {
        this.invoiceTitle = invoiceTitle;
        return this;
    }

    public double getInvoiceAmount() {
        return invoiceAmount;
    }

    public InvoiceBeanResult setInvoiceAmount(double invoiceAmount) {
        this.invoiceAmount = invoiceAmount;
        return this;
    }

    public String getInvoiceContent() {
        return invoiceContent;
    }

    public InvoiceBeanResult setInvoiceContent(String invoiceContent) {
        this.invoiceContent = invoiceContent;
        return this;
    }

    public String getEmail() {
        return email;
    }

    public InvoiceBeanResult setEmail(String email) {
        this.email = email;
        return this;
    }

    public String getInvoiceSeq() {
        return invoiceSeq;
    }

    public InvoiceBeanResult setInvoiceSeq(String invoiceSeq) {
        this.invoiceSeq = invoiceSeq;
        return this;
    }

    public String getUpdatedTime() {
        return updatedTime;
    }

    public InvoiceBeanResult setUpdatedTime(String updatedTime) {
        this.updatedTime = updatedTime;
        return this;
    }

    public String getInvoiceTypeDesc() {
        return invoiceTypeDesc;
    }

    public void setInvoiceTypeDesc(String invoiceTypeDesc) {
        this.invoiceTypeDesc = invoiceTypeDesc;
    }
}
