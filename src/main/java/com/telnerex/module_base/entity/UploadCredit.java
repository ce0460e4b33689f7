/*
 * Carries one int status through a getter; a new instance reports 0.
 */
package com.telnerex.module_base.entity;

public class UploadCredit {
    private int status;

    public int getStatus() {
        return status;
    }
}
