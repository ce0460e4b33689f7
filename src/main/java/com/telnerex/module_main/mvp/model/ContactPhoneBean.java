/*
 * Public-field holder pairing a phone string with a remark string.
 */
package com.telnerex.module_main.mvp.model;

public class ContactPhoneBean {

    public String phone;
    public String remark;
}
