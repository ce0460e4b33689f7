/*
 * Holds the figures and statuses for a user page: rental minutes and deposit as text, order,
 * violation and unread-message counts, avatar link, membership level, review states and a company
 * balance description. It carries the same fields as UserCenterDisplayInfo plus unReadMessageNum
 * and companyRemainderAmountDesc, with no logic. Every getter returns the last value set or the
 * Java default.
 */
package com.telnerex.module_base.entity;

public class UserPageInfo {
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
     * 人脸识别状态 0-审核中，1-审核通过，2-审核拒绝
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
    /**
     * 未读消息数量
     */
    private int unReadMessageNum;
    /**
     * 企业余额
     */
    private String companyRemainderAmountDesc;

    /**
     * A display string, not a number; parse it before any arithmetic on the balance.
     */
    public String getCompanyRemainderAmountDesc() {
        return companyRemainderAmountDesc;
    }

    public void setCompanyRemainderAmountDesc(String companyRemainderAmountDesc) {
        this.companyRemainderAmountDesc = companyRemainderAmountDesc;
    }

    /**
     * Reads 0 when unset, which callers cannot tell apart from having no unread messages.
     */
    public int getUnReadMessageNum() {
        return unReadMessageNum;
    }

    public void setUnReadMessageNum(int unReadMessageNum) {
        this.unReadMessageNum = unReadMessageNum;
    }

    public int getAuthenticationStatus() {
        return authenticationStatus;
    }

    public void setAuthenticationStatus(int authenticationStatus) {
        this.authenticationStatus = authenticationStatus;
    }

    public int getCurrentOrderNum() {
        return currentOrderNum;
    }

    public void setCurrentOrderNum(int currentOrderNum) {
        this.currentOrderNum = currentOrderNum;
    }

    public String getDeposit() {
        return deposit;
    }

    public void setDeposit(String deposit) {
        this.deposit = deposit;
    }

    /**
     * Unset reads 0, the no-benefit level.
     */
    public int getDepositLevel() {
        return depositLevel;
    }

    public void setDepositLevel(int depositLevel) {
        this.depositLevel = depositLevel;
    }

    public int getIllegalPendingNum() {
        return illegalPendingNum;
    }

    public void setIllegalPendingNum(int illegalPendingNum) {
        this.illegalPendingNum = illegalPendingNum;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * The sense is inverted: 0 shows the expiry button, so a freshly built object shows it.
     */
    public int getIsExpire() {
        return isExpire;
    }

    public void setIsExpire(int isExpire) {
        this.isExpire = isExpire;
    }

    /**
     * Kept as text, as deposit is; parse before computing with either.
     */
    public String getRentMins() {
        return rentMins;
    }

    public void setRentMins(String rentMins) {
        this.rentMins = rentMins;
    }

    /**
     * Only codes 0 to 2 are listed for this class, and 0, the unset value, means under review, so
     * a missing status looks like a pending one.
     */
    public int getReviewStatus() {
        return reviewStatus;
    }

    public void setReviewStatus(int reviewStatus) {
        this.reviewStatus = reviewStatus;
    }

    public String getReviewStatusDesc() {
        return reviewStatusDesc;
    }

    public void setReviewStatusDesc(String reviewStatusDesc) {
        this.reviewStatusDesc = reviewStatusDesc;
    }
}
