/*
 * Holds token, mobilePhone, userType and email, but only token and mobilePhone have getters.
 */
package com.telnerex.module_main.bean;

public class VerifyCodeLoginBean {
    private String token;
    private String mobilePhone;
    private String userType;
    private String email;

    public String getToken() {
        return token;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }
}
