/*
 * Callbacks for the parking step of a return: one closes the fragment with a message, one submits
 * the return photo for an order.
 */
package com.telnerex.module_order.mvp.view;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.entity.OrderInfo;

public interface StopRandomCarParkingView extends BaseView {
    void finshFragment(String message);
    /**
     * The vehicle image is a String, next to the order it belongs to.
     */
    void submitReturnCarPhoto(OrderInfo orderInfo, String vehicleImg);
}
