/*
 * Holds the numbers and statuses shown on a user centre page: rental minutes, deposit text, order
 * and violation counts, avatar link, membership level and review states. Values are stored as
 * given. UserPageInfo declares the same fields plus two more, and nothing converts between the two
 * classes.
 */
package com.telnerex.module_base.entity;

public class UserCenterDisplayInfo {
    /**
     * 租赁时长（分钟）
     */
    private String rentMins;
    /**
     * 押金（元）
     */
    private String deposit;
    /**
     * 当前订单数
     */
    private int currentOrderNum;
    /**
     * 用户头像
     */
    private String imageUrl;

    /**
     * 0无权益，1积分会员，2普通会员， 3黄金会员，4铂金会员
     */
    private int depositLevel;
    /**
     * 未处理违规数
     */
    private int illegalPendingNum;
    /**
     * 人脸识别状态 3-非强制人脸认证用户，0-审核中，1-审核通过，2-审核拒绝
     */
    private int reviewStatus;
    /**
     * 认证状态0-未认证，1-已认证，2-待完善，4-在审核，5-非强制认证用户
     */
    private int authenticationStatus;
    /**
     * 人脸识别状态描述
     */
    private String reviewStatusDesc;
    /**
     * 是否显示到期按钮1-不显示，0-显示
     */
    private int isExpire;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Its codes include 3, while UserPageInfo and UserInfoResult document different sets, so
     * status checks cannot be copied between these classes unchanged.
     */
    public int getReviewStatus() {
        return reviewStatus;
    }

    public void setReviewStatus(int reviewStatus) {
        this.reviewStatus = reviewStatus;
    }

    /**
     * An unset object reads 0, not authenticated.
     */
    public int getAuthenticationStatus() {
        return authenticationStatus;
    }

    public void setAuthenticationStatus(int authenticationStatus) {
        this.authenticationStatus = authenticationStatus;
    }

    /**
     * The sense is inverted: 0 means show the expiry button, so an unset object shows it.
     */
    public int getIsExpire() {
        return isExpire;
    }

    public void setIsExpire(int isExpire) {
        this.isExpire = isExpire;
    }

    public String getReviewStatusDesc() {
        return reviewStatusDesc;
    }

    public void setReviewStatusDesc(String reviewStatusDesc) {
        this.reviewStatusDesc = reviewStatusDesc;
    }

    /**
     * Minutes and deposit arrive as strings ready for display; parse them before any arithmetic.
     */
    public String getRentMins() {
        return rentMins;
    }

    public void setRentMins(String rentMins) {
        this.rentMins = rentMins;
    }

    public String getDeposit() {
        return deposit;
    }

    public void setDeposit(String deposit) {
        this.deposit = deposit;
    }

    public int getCurrentOrderNum() {
        return currentOrderNum;
    }

    public void setCurrentOrderNum(int currentOrderNum) {
        this.currentOrderNum = currentOrderNum;
    }

    /**
     * Unset reads as 0, the no-benefit level.
     */
    public int getDepositLevel() {
        return depositLevel;
    }

    public void setDepositLevel(int depositLevel) {
        this.depositLevel = depositLevel;
    }

    /**
     * Unset reads as 0 pending violations.
     */
    public int getIllegalPendingNum() {
        return illegalPendingNum;
    }

    public void setIllegalPendingNum(int illegalPendingNum) {
        this.illegalPendingNum = illegalPendingNum;
    }
}
