/*
 * Holds an activity description, an int pay type and activity text; each accessor only stores or
 * returns its field, and with no declared constructor all start null or 0.
 */
package com.telnerex.module_base.entity;

public class PayActivityInfo {

    private String activityDesc;
    private int payType;
    private String activityInfo;

    public String getActivityDesc() {
        return activityDesc;
    }

    public void setActivityDesc(String activityDesc) {
        this.activityDesc = activityDesc;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getActivityInfo() {
        return activityInfo;
    }

    public void setActivityInfo(String activityInfo) {
        this.activityInfo = activityInfo;
    }
}
