/*
 * A write-only pair of a token and an integer type, each set separately.
 */
package com.renrirex.isv.app.domain;

public class TypeBean {
    private String token;
    private int type;

    public void setToken(String token) {
        this.token = token;
    }

    public void setType(int type) {
        this.type = type;
    }
}
