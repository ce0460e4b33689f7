/*
 * Carries the review state of a park-anywhere pre-authorisation: review status, planned review
 * time, review type and a reduced amount. The only constructor takes all four values, so an
 * instance cannot be built empty; after that, each field has its own accessor and nothing checks
 * the values.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

/**
 * 随时停预授权
 */
public class AnyStopInfo implements Serializable {
   private  int reviewStatus;
   private String planReviewTime;
   private int reviewType;
   private float reduceAmount;

    public int getReviewStatus() {
        return reviewStatus;
    }

    public void setReviewStatus(int reviewStatus) {
        this.reviewStatus = reviewStatus;
    }

    public String getPlanReviewTime() {
        return planReviewTime;
    }

    public void setPlanReviewTime(String planReviewTime) {
        this.planReviewTime = planReviewTime;
    }

    public int getReviewType() {
        return reviewType;
    }

    public void setReviewType(int reviewType) {
        this.reviewType = reviewType;
    }

    public float getReduceAmount() {
        return reduceAmount;
    }

    public void setReduceAmount(float reduceAmount) {
        this.reduceAmount = reduceAmount;
    }

    /**
     * Sole constructor; every field is set here, and with no no-argument constructor callers must
     * supply all four values.
     */
    public AnyStopInfo(int reviewStatus, String planReviewTime, int reviewType, float reduceAmount) {
        this.reviewStatus = reviewStatus;
        this.planReviewTime = planReviewTime;
        this.reviewType = reviewType;
        this.reduceAmount = reduceAmount;
    }
}
