/*
 * Holds the user's vehicle filter choices (car type, price band, interior style, order type and
 * ongoing-order flag) and which filter view is active, as a mutable bean. Unlike several beans
 * beside it, it does not implement Serializable, so it cannot go through Java serialization as it
 * stands.
 */
package com.telnerex.module_base.entity;

public class Screening {
    /**
     * 车型：全部车型=0, 国产车=1, 进口车=2,
     */
    private String carType;
    /**
     * 支付费用：1：低价车,2：中价车,3：高价车,
     */
    private String payFee;
    /**
     * 内饰风格：1.简约 2.豪华 3.极简
     */
    private String inside;
    /**
     * 订单类型 0.预约 1.即时
     */
    private String orderType;
    /**
     * 是否有进行中订单
     */
    private String isHaveOrder;
    /**
     * 0未筛选状态,1列表，2地图
     */
    private int carFilter;

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getPayFee() {
        return payFee;
    }

    public void setPayFee(String payFee) {
        this.payFee = payFee;
    }

    public String getInside() {
        return inside;
    }

    public void setInside(String inside) {
        this.inside = inside;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getIsHaveOrder() {
        return isHaveOrder;
    }

    public void setIsHaveOrder(String isHaveOrder) {
        this.isHaveOrder = isHaveOrder;
    }

    public int getCarFilter() {
        return carFilter;
    }

    public void setCarFilter(int carFilter) {
        this.carFilter = carFilter;
    }

    /**
     * Most choices are String codes such as "0" or "1", not ints, so compare them with equals
     * rather than ==; only carFilter is an int.
     */
    public Screening(String carType, String payFee, String inside, String orderType, String isHaveOrder, int carFilter) {
        this.carType = carType;
        this.payFee = payFee;
        this.inside = inside;
        this.orderType = orderType;
        this.isHaveOrder = isHaveOrder;
        this.carFilter = carFilter;
    }

    /**
     * With this constructor all choices are null and carFilter is 0, the unfiltered state in its
     * note.
     */
    public Screening() {
    }
}
