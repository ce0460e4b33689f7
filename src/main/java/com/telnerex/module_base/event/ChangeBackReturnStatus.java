/*
 * Bundles the data for a change in vehicle return status: the order, the return confirmation, an
 * isChangeNet flag, a parking amount and the previous return shop sequence number.
 */
package com.telnerex.module_base.event;

import com.telnerex.module_base.entity.ConfirmReturn;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.mylibrary.event.IEvent;

public class ChangeBackReturnStatus  implements IEvent {
    public OrderInfo orderInfo;
    public ConfirmReturn confirmReturn;
    public boolean isChangeNet;
    public String parkAmount;
    public int lastReturnShopSeq;


    /**
     * Fields are assigned in parameter order. parkAmount stays a String, so any arithmetic on it
     * needs parsing first.
     */
    public ChangeBackReturnStatus(OrderInfo orderInfo, ConfirmReturn confirmReturn, boolean isChangeNet, String parkAmount,int lastReturnShopSeq) {
        this.orderInfo = orderInfo;
        this.confirmReturn = confirmReturn;
        this.isChangeNet = isChangeNet;
        this.parkAmount = parkAmount;
        this.lastReturnShopSeq = lastReturnShopSeq;
    }
}
