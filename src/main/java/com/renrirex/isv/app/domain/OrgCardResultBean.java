/*
 * A read-only holder of a single card number string, null unless set by means outside this class.
 */
package com.renrirex.isv.app.domain;

public class OrgCardResultBean {
    private String cardNo;

    public String getCardNo() {
        return cardNo;
    }
}
