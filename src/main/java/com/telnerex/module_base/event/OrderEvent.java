/*
 * Carries order outcome data: a refresh hint, several int codes and the OrderInfo. The two
 * constructors match, except that only the longer one sets error; with the shorter one error stays
 * 0.
 */
package com.telnerex.module_base.event;

import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.mylibrary.event.IEvent;

/**
 * des : 提交订单刷新页面
 */
public class OrderEvent implements IEvent {

    public boolean refreshShop;//可能刷新列表
    public int grade_high;//调用点还是锁车
    public int vehicleBrandType;//车的类型
    public int isOrder;//0锁车 1完结
    public int error;//完结信息，完结成功，点地址完结失败需要估价
    public OrderInfo orderInfo;

    public OrderEvent(boolean refreshShop, int grade_high, int vehicleBrandType, int isOrder, OrderInfo orderInfo) {
        this.refreshShop = refreshShop;
        this.grade_high = grade_high;
        this.vehicleBrandType = vehicleBrandType;
        this.isOrder = isOrder;
        this.orderInfo = orderInfo;
    }

    /**
     * Use this form when error must be non-zero, since the other constructor cannot set it.
     */
    public OrderEvent(boolean refreshShop, int grade_high, int vehicleBrandType, int isOrder, OrderInfo orderInfo, int error) {
        this.refreshShop = refreshShop;
        this.grade_high = grade_high;
        this.vehicleBrandType = vehicleBrandType;
        this.isOrder = isOrder;
        this.orderInfo = orderInfo;
        this.error = error;
    }
}
