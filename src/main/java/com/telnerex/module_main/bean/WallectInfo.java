/*
 * Holds one payment entry: a time, trade identifiers, an amount, platform, business and status
 * codes, and the parties' ids. RecordBean carries a list of these. Every setter stores its
 * argument with no checks.
 */
package com.telnerex.module_main.bean;

public class WallectInfo {
    /**
     * A long, unlike RechargeInfo's text time. Its unit is not stated here, so a caller must know
     * it before converting the value to a date.
     */
    private long  createTime;
    private String outTradeSeq;
    private String payTradeNo;
    /**
     * Stored as a double, so a decimal such as 0.1 is held only approximately, and comparing
     * amounts with == can fail.
     */
    private double  payAmt;
    /**
     * A code whose meanings are not defined here. An unset field reads as 0.
     */
    private int  payPlat;
    /**
     * The setter stores any int, so values outside the listed codes are kept as they are.
     */
    private int businessType; // 业务类型 1,车辆押金;2,保险押金;3,风控押金;4,充值 5,消费 6,转账 7,提现 8,充值退款 9，提现拒绝
    private String businessId;
    /**
     * A code with no meanings defined here. 0 is also what an unset field reads as.
     */
    private int payStatus;
    private String sellerId;
    private String buyId;
    private long memSeq;

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getOutTradeSeq() {
        return outTradeSeq;
    }

    public void setOutTradeSeq(String outTradeSeq) {
        this.outTradeSeq = outTradeSeq;
    }

    public String getPayTradeNo() {
        return payTradeNo;
    }

    public void setPayTradeNo(String payTradeNo) {
        this.payTradeNo = payTradeNo;
    }

    public double getPayAmt() {
        return payAmt;
    }

    public void setPayAmt(double payAmt) {
        this.payAmt = payAmt;
    }

    public int getPayPlat() {
        return payPlat;
    }

    public void setPayPlat(int payPlat) {
        this.payPlat = payPlat;
    }

    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public String getSellerId() {
        return sellerId;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public String getBuyId() {
        return buyId;
    }

    public void setBuyId(String buyId) {
        this.buyId = buyId;
    }

    public long getMemSeq() {
        return memSeq;
    }

    public void setMemSeq(long memSeq) {
        this.memSeq = memSeq;
    }
}
