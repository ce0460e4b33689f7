package com.telnerex.module_main.mvp.model;

/** The stored login (the "enterpriseUserInfo" JSON) as the mine pages read it back. */
public class MyLoginBean {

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

    public String getUserType() {
        return userType;
    }

    public String getEmail() {
        return email;
    }
}
