/*
 * Holds a charge account's coin balance as a float and its expiry time as unparsed text; they read
 * 0 and null until set.
 */
package com.renrirex.isv.app.domain;

public class ChargeAccountInfo {
    private float coinAmount;    //用户余额
    private String expireDateTime;   //账户过期时间

    public float getCoinAmount() {
        return coinAmount;
    }

    public void setCoinAmount(float coinAmount) {
        this.coinAmount = coinAmount;
    }

    public String getExpireDateTime() {
        return expireDateTime;
    }

    public void setExpireDateTime(String expireDateTime) {
        this.expireDateTime = expireDateTime;
    }
}
