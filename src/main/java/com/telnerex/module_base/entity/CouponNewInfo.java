/*
 * Describes one coupon for display: its sequence number and name, its validity and usage windows
 * as ready-made strings, face value, minimum spend, discount rate, coupon and product type codes,
 * and a purchase-limit flag. It also holds the full tag list, plus a status code with tag slots
 * space1 to space3 and two extra tag texts. The class derives none of these from the others; every
 * value comes in through the nine-argument constructor or a setter. The spread flag is separate
 * from coupon data, starts false and only changes through setSpread.
 */
package com.telnerex.module_base.entity;

import java.util.List;

public class CouponNewInfo {
    /**
     * 卡券状态 0 :未使用  1 :VIP独享 2:通用  3:特定车型
     */
    private int couponStatus;
    /**
     * couponTags集合里独有样式
     */
    private String space1;
    /**
     * couponTags集合里状态tag样式
     */
    private List<String> space2;
    /**
     * couponTags集合里普通tag集合
     */
    private List<String> space3;
    /**
     * resultTagTitle
     */
    private String remainTimeTag;
    /**
     * (resultTagTitle   类型2,3的字段
     */
    private String vehicleLimitDesc;
    /**
     * 卡券编号
     */
    private String couponSeq;
    /**
     * 卡券名称
     */
    private String couponName;
    /**
     * 有效期
     */
    private String expireDateFromTo;
    /**
     * 优惠开始-结束时间
     */
    private String useTimeFromTo;
    /**
     * 卡券面额
     */
    private float couponAmount;
    /**
     * 满足金额
     */
    private float minAmount;
    /**
     * 卡券类型【1现金券，2打折卷，3套餐券】
     */
    private int couponType;
    /**
     * 产品类型【0全部,1长租,2短租,3分时】
     */
    private int serviceType;
    /**
     * 卡券标签
     */
    private List<String> couponTags;
    /**
     * The explicit false matches the boolean default. Neither constructor touches it, so every new
     * instance starts with spread false.
     */
    private boolean spread = false;

    /**
     * 折扣率
     */
    private int discountRate;
    /**
     * 是否限制购买：0-不限制；1-限制
     */
    private int hasLimitCondition;

    public CouponNewInfo() {
    }

    /**
     * Fills the nine core fields. couponStatus, discountRate and hasLimitCondition stay 0, the
     * space fields, remainTimeTag and vehicleLimitDesc stay null, and spread stays false. The
     * couponTags reference is stored as passed, so later changes to the caller's list show through
     * getCouponTags.
     */
    public CouponNewInfo(String couponSeq, String couponName, String expireDateFromTo, String useTimeFromTo, float couponAmount, float minAmount, int couponType, int serviceType, List<String> couponTags) {
        this.couponSeq = couponSeq;
        this.couponName = couponName;
        this.expireDateFromTo = expireDateFromTo;
        this.useTimeFromTo = useTimeFromTo;
        this.couponAmount = couponAmount;
        this.minAmount = minAmount;
        this.couponType = couponType;
        this.serviceType = serviceType;
        this.couponTags = couponTags;
    }

    public int getCouponStatus() {
        return couponStatus;
    }

    /**
     * Accepts any int. Nothing here checks the value against the four status codes documented on
     * the field.
     */
    public void setCouponStatus(int couponStatus) {
        this.couponStatus = couponStatus;
    }

    public String getSpace1() {
        return space1;
    }

    public void setSpace1(String space1) {
        this.space1 = space1;
    }

    public List<String> getSpace2() {
        return space2;
    }

    /**
     * space1 to space3 describe parts of couponTags but are never computed from it. After a change
     * to couponTags, each of them must be set again separately to stay consistent.
     */
    public void setSpace2(List<String> space2) {
        this.space2 = space2;
    }

    public List<String> getSpace3() {
        return space3;
    }

    public void setSpace3(List<String> space3) {
        this.space3 = space3;
    }

    public String getRemainTimeTag() {
        return remainTimeTag;
    }

    public void setRemainTimeTag(String remainTimeTag) {
        this.remainTimeTag = remainTimeTag;
    }

    public String getVehicleLimitDesc() {
        return vehicleLimitDesc;
    }

    public void setVehicleLimitDesc(String vehicleLimitDesc) {
        this.vehicleLimitDesc = vehicleLimitDesc;
    }

    public String getCouponSeq() {
        return couponSeq;
    }

    public void setCouponSeq(String couponSeq) {
        this.couponSeq = couponSeq;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public String getExpireDateFromTo() {
        return expireDateFromTo;
    }

    public void setExpireDateFromTo(String expireDateFromTo) {
        this.expireDateFromTo = expireDateFromTo;
    }

    public String getUseTimeFromTo() {
        return useTimeFromTo;
    }

    public void setUseTimeFromTo(String useTimeFromTo) {
        this.useTimeFromTo = useTimeFromTo;
    }

    public float getCouponAmount() {
        return couponAmount;
    }

    /**
     * couponAmount and minAmount are stored independently with no check between them. For example,
     * an amount of 20 with a minimum of 100 is kept exactly as given.
     */
    public void setCouponAmount(float couponAmount) {
        this.couponAmount = couponAmount;
    }

    public float getMinAmount() {
        return minAmount;
    }

    public void setMinAmount(float minAmount) {
        this.minAmount = minAmount;
    }

    public int getCouponType() {
        return couponType;
    }

    /**
     * As with serviceType and hasLimitCondition, the setter stores any int without checking it
     * against the documented codes.
     */
    public void setCouponType(int couponType) {
        this.couponType = couponType;
    }

    public int getServiceType() {
        return serviceType;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public List<String> getCouponTags() {
        return couponTags;
    }

    public void setCouponTags(List<String> couponTags) {
        this.couponTags = couponTags;
    }

    public boolean isSpread() {
        return spread;
    }

    public void setSpread(boolean spread) {
        this.spread = spread;
    }

    public int getDiscountRate() {
        return discountRate;
    }

    /**
     * The rate is an int, and this class applies no scale and no range check to it.
     */
    public void setDiscountRate(int discountRate) {
        this.discountRate = discountRate;
    }

    public int getHasLimitCondition() {
        return hasLimitCondition;
    }

    public void setHasLimitCondition(int hasLimitCondition) {
        this.hasLimitCondition = hasLimitCondition;
    }
}
