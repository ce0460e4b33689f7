/*
 * Serializable read-only pair of a termOfValidity string and an integer type that defaults to 0.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

public class PreAuthorizationRecordNew implements Serializable {
    private String termOfValidity;
    private int type;

    public String getTermOfValidity() {
        return termOfValidity;
    }

    public int getType() {
        return type;
    }
}
