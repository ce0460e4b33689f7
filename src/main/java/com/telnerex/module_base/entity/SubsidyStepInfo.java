/*
 * Holds subsidy quota counts, the step still to be submitted, the ID-card name and a flag for
 * whether subsidy information exists, as plain fields with accessors and no checks.
 */
package com.telnerex.module_base.entity;

/**
 * Description：补贴步骤实体
 */
public class SubsidyStepInfo {

    /**
     * Nothing enforces that the leftover, under-review and approved counts add up to totalQuota or
     * stay within it; each is set independently.
     */
    private int leftoverQuota;//剩余补贴次数
    private int totalQuota;//补贴总次数
    private int examineQuota;//审核中补贴次数
    private int submitStep;//待提交步骤
    private int approvedQuota;//审核通过次数
    private String idCardName;//身份证姓名
    private int redPoint;//是否有补贴信息，0没有，1有

    public int getLeftoverQuota() {
        return leftoverQuota;
    }

    public void setLeftoverQuota(int leftoverQuota) {
        this.leftoverQuota = leftoverQuota;
    }

    public int getTotalQuota() {
        return totalQuota;
    }

    public void setTotalQuota(int totalQuota) {
        this.totalQuota = totalQuota;
    }

    public int getExamineQuota() {
        return examineQuota;
    }

    public void setExamineQuota(int examineQuota) {
        this.examineQuota = examineQuota;
    }

    public int getSubmitStep() {
        return submitStep;
    }

    public void setSubmitStep(int submitStep) {
        this.submitStep = submitStep;
    }

    public String getIdCardName() {
        return idCardName;
    }

    public void setIdCardName(String idCardName) {
        this.idCardName = idCardName;
    }

    public int getRedPoint() {
        return redPoint;
    }

    public void setRedPoint(int redPoint) {
        this.redPoint = redPoint;
    }

    public int getApprovedQuota() {
        return approvedQuota;
    }

    public void setApprovedQuota(int approvedQuota) {
        this.approvedQuota = approvedQuota;
    }

    /**
     * Sets the five counters only. idCardName stays null and redPoint stays 0, the value that
     * means no subsidy information, until their setters run.
     */
    public SubsidyStepInfo(int leftoverQuota, int totalQuota, int examineQuota, int submitStep, int approvedQuota) {

        this.leftoverQuota = leftoverQuota;
        this.totalQuota = totalQuota;
        this.examineQuota = examineQuota;
        this.submitStep = submitStep;
        this.approvedQuota = approvedQuota;
    }

    /**
     * Leaves every int at 0 and idCardName at null, for code that fills the object through
     * setters.
     */
    public SubsidyStepInfo() {
    }
}
