/*
 * Holds the result of picking a return shop: a status code and message, the chosen shop's sequence
 * and its ShopInfo, the cross-district fee and its reduction, self-service off-site return
 * details, and a hint code. It is a plain mutable bean: callers either pass the core values to the
 * eight-argument constructor or start empty and fill it through setters. It implements
 * Serializable, so serializing an instance also serializes a non-null shopInfo, and ShopInfo must
 * then be serializable as well.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

public class ConfirmReturn implements Serializable {

    private int status;
    private String message;
    /**
     * The shop sequence is an int here, while DeliveryShopInfo keeps its shopSeq as a String, so
     * comparing the two needs a conversion.
     */
    private int shopSeq;
    /**
     * 同在他店还车车辆数量
     */
    private int returnVehAmount;
    /**
     * 还车条件
     */
    private int returnCondition;
    /**
     * 跨区费用
     */
    private float crossDistrictAmount;
    /**
     * 减免额
     */
    private float reduceCrossDistrictAmount;

    /**
     * 是否满足自助异地还车金额
     */
    private int isSelfHelpReturn;
    /**
     * 自助异地还车说明
     */
    private String selfHelpReturnRemark;
    /**
     * 自助异地还车可减免时长
     */
    private int selfHelpReturnReduceTime;
    /**
     * 选择还车网点后的提示码
     */
   private String hintCode;


    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getShopSeq() {
        return shopSeq;
    }

    public void setShopSeq(int shopSeq) {
        this.shopSeq = shopSeq;
    }

    public int getReturnVehAmount() {
        return returnVehAmount;
    }

    public void setReturnVehAmount(int returnVehAmount) {
        this.returnVehAmount = returnVehAmount;
    }

    public int getReturnCondition() {
        return returnCondition;
    }

    public void setReturnCondition(int returnCondition) {
        this.returnCondition = returnCondition;
    }

    public float getCrossDistrictAmount() {
        return crossDistrictAmount;
    }

    /**
     * The fee and reduceCrossDistrictAmount are stored exactly as given; this class never
     * subtracts one from the other. For example, 30 and 10 stay 30 and 10, and no net figure of 20
     * is kept.
     */
    public void setCrossDistrictAmount(float crossDistrictAmount) {
        this.crossDistrictAmount = crossDistrictAmount;
    }

    public float getReduceCrossDistrictAmount() {
        return reduceCrossDistrictAmount;
    }

    public void setReduceCrossDistrictAmount(float reduceCrossDistrictAmount) {
        this.reduceCrossDistrictAmount = reduceCrossDistrictAmount;
    }

    public int getIsSelfHelpReturn() {
        return isSelfHelpReturn;
    }

    public void setIsSelfHelpReturn(int isSelfHelpReturn) {
        this.isSelfHelpReturn = isSelfHelpReturn;
    }

    public String getSelfHelpReturnRemark() {
        return selfHelpReturnRemark;
    }

    public void setSelfHelpReturnRemark(String selfHelpReturnRemark) {
        this.selfHelpReturnRemark = selfHelpReturnRemark;
    }

    public int getSelfHelpReturnReduceTime() {
        return selfHelpReturnReduceTime;
    }

    public void setSelfHelpReturnReduceTime(int selfHelpReturnReduceTime) {
        this.selfHelpReturnReduceTime = selfHelpReturnReduceTime;
    }

    public String getHintCode() {
        return hintCode;
    }

    public void setHintCode(String hintCode) {
        this.hintCode = hintCode;
    }

    /**
     * Sets eight fields in parameter order. isSelfHelpReturn and selfHelpReturnReduceTime stay 0,
     * and selfHelpReturnRemark and shopInfo stay null, until their setters are called.
     */
    public ConfirmReturn(int status, String message, int shopSeq, int returnVehAmount, int returnCondition,
                         float crossDistrictAmount, float reduceCrossDistrictAmount,
                         String hintCode) {
        this.status = status;
        this.message = message;
        this.shopSeq = shopSeq;
        this.returnVehAmount = returnVehAmount;
        this.returnCondition = returnCondition;
        this.crossDistrictAmount = crossDistrictAmount;
        this.reduceCrossDistrictAmount = reduceCrossDistrictAmount;
        this.hintCode=hintCode;
    }

    /**
     * Leaves every number at 0 and every reference at null, so the object is meant to be filled
     * entirely through setters.
     */
    public ConfirmReturn() {
    }

    /**
     * 网点信息
     */
    private ShopInfo shopInfo;

    /**
     * Neither constructor sets shopInfo, so this returns null until setShopInfo has been called.
     */
    public ShopInfo getShopInfo() {
        return shopInfo;
    }

    public void setShopInfo(ShopInfo shopInfo) {
        this.shopInfo = shopInfo;
    }
}
