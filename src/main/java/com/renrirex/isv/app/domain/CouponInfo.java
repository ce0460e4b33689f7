/*
 * A Serializable, read-only coupon record holding a name, a float value, and start and expiry
 * dates kept as unparsed strings.
 */
package com.renrirex.isv.app.domain;

import java.io.Serializable;

public class CouponInfo implements Serializable {
    private String couponName;
    private float couponValue;
    private String expireDate;
    private String startDate;

    public String getCouponName() {
        return couponName;
    }

    public float getCouponValue() {
        return couponValue;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public String getStartDate() {
        return startDate;
    }
}
