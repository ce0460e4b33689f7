/*
 * Serializable, read-only title and accountInfo strings, used as the list elements inside
 * PayItemDto.DetailsBean.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

public class ReturnAccountInfoDto implements Serializable {
    private String accountInfo;
    private String title;

    public String getAccountInfo() {
        return accountInfo;
    }

    public String getTitle() {
        return title;
    }
}
