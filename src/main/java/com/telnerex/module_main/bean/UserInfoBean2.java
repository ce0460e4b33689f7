/*
 * Holds an account value as a float and a mobile phone string; account reads 0 when it was never
 * set.
 */
package com.telnerex.module_main.bean;

public class UserInfoBean2 {
    private float account;
    private String mobilePhone;

    public float getAccount() {
        return account;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }
}
