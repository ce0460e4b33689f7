/*
 * Holds one application record: plate number, submit time, review status and remark, each set and
 * read through its own accessor with no checks.
 */
package com.telnerex.module_base.entity;

public class ApplyRecordBean {

    /**
     * plateNumber : 车牌号
     * submitTime : 提交时间
     * reviewStatus : 审核状态,0待审核，1驳回，2，审核通过，
     * remark : 备注
     */

    private String plateNumber;
    private String submitTime;
    /**
     * As a primitive int this reads 0 until set, the same value the status list gives for waiting
     * for review.
     */
    private int reviewStatus;
    private String remark;

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public String getSubmitTime() {
        return submitTime;
    }

    public void setSubmitTime(String submitTime) {
        this.submitTime = submitTime;
    }

    public int getReviewStatus() {
        return reviewStatus;
    }

    public void setReviewStatus(int reviewStatus) {
        this.reviewStatus = reviewStatus;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
