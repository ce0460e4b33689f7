/*
 * Bean of shop filter switches, each an int flag, plus the number and type of an order that
 * currently exists. It declares no constructor, so every flag starts at 0 and both strings at null
 * until set.
 */
package com.telnerex.module_base.entity;

 /**
 * 网点筛选项
 */
public class FilterShopList {
     /**
      * Flags use int 1 and 0 rather than booleans; the setters accept any int, so values outside
      * that pair pass through unchanged.
      */
     private int notInternalLimit;                  // 非平台专享 1是 0否
     private int freeServiceCharge;                 // 免服务费 1是 0否
     private int onlyReachNowShop;                  // 仅可达厂站 1是 0否
     private int onlyReturnShop;                    // 仅可归还厂站 1是 0否
     private String orderSeq;                       // 当前存在的订单编号
     /**
      * The order type is a numeric code kept as a String, so comparisons must use string equality,
      * for example "1".equals(orderType), not ==.
      */
     private String orderType;                       // 存在订单的类型（1:用车订单，2:预定订单，3:包月订单）

     public int getNotInternalLimit() {
         return notInternalLimit;
     }

     public void setNotInternalLimit(int notInternalLimit) {
         this.notInternalLimit = notInternalLimit;
     }

     public int getFreeServiceCharge() {
         return freeServiceCharge;
     }

     public void setFreeServiceCharge(int freeServiceCharge) {
         this.freeServiceCharge = freeServiceCharge;
     }

     public int getOnlyReachNowShop() {
         return onlyReachNowShop;
     }

     public void setOnlyReachNowShop(int onlyReachNowShop) {
         this.onlyReachNowShop = onlyReachNowShop;
     }

     public int getOnlyReturnShop() {
         return onlyReturnShop;
     }

     public void setOnlyReturnShop(int onlyReturnShop) {
         this.onlyReturnShop = onlyReturnShop;
     }

     public String getOrderSeq() {
         return orderSeq;
     }

     public void setOrderSeq(String orderSeq) {
         this.orderSeq = orderSeq;
     }

     public String getOrderType() {
         return orderType;
     }

     public void setOrderType(String orderType) {
         this.orderType = orderType;
     }
 }
