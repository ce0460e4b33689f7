/*
 * Consumption log entry with a float amount, content text, a long logId, an int operateType, and
 * expiry and operation times kept as strings. Every field except isTitle is read-only here and
 * stays 0 or null unless populated reflectively.
 */
package com.telnerex.module_base.entity;

public class CompanyConsumeInfo {
    private float amount;
    private String content;
    private String expiredTime;
    /**
     * This is the only writable field, and setIsTitle accepts any int, not just 0 or 1.
     */
    private int isTitle;
    private long logId;
    private String operateTime;
    private int operateType;

    public float getAmount() {
        return amount;
    }

    public String getContent() {
        return content;
    }

    public String getExpiredTime() {
        return expiredTime;
    }

    public int getIsTitle() {
        return isTitle;
    }

    public void setIsTitle(int isTitle) {
        this.isTitle = isTitle;
    }

    public long getLogId() {
        return logId;
    }

    public String getOperateTime() {
        return operateTime;
    }

    public int getOperateType() {
        return operateType;
    }
}
