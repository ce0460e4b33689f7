/*
 * A mutable charge record; amount and time stay strings and are never parsed here, and type is an
 * integer code.
 */
package com.telnerex.module_base.entity;

public class ChargeHistoryBean {
    private String amount;
    private String time;
    private int type;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
