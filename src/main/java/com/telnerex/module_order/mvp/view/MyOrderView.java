/*
 * Callbacks for the user's order list. The view receives pages of MyOrderInfo and controls its
 * network-error, empty, loading and refresh states. Other callbacks start follow-up screens for
 * payment, details, a short flow or a complaint, or open the service, cancel and return-car
 * dialogs. Lock control arrives as a Message0005.
 */
package com.telnerex.module_order.mvp.view;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.bluetooh.Message0005;
import com.telnerex.module_base.entity.MyOrderInfo;
import com.telnerex.module_base.entity.ReturnVehicle;

import java.util.List;

public interface MyOrderView extends BaseView{
    void isNetErrorVisible();

    /**
     * Each page comes with its paging position: currentPage, pageSize and totalCount travel
     * together with the list.
     */
    void setOrderList(List<MyOrderInfo> orderInfos,
                      int currentPage,
                      int pageSize,
                      int totalCount);

    void setServiceDialog(ReturnVehicle node);

    /**
     * The failure is passed as an int rather than text, so the implementer maps it to a message.
     */
    void loadFail(int errorMsg);

    void hideNetErrorView();

    void hideLoadProgress();

    void hasNodata();

    void controlLock(Message0005 bleInfo);

    /**
     * The unpaid order is passed as separate fields instead of one object; orderId is a long and
     * orderNo a String, so both identifiers are sent.
     */
    void startUnPayOrder(String shopName,
                         String createTime,
                         String appointmentTime,
                         String payTime,
                         int status,
                         long orderId,
                         String orderNo,
                         String vehicleNo,
                         String amount);

    void cancelOrderDialog();

    void showRefreshProgress();

    void popFragment();

    void startShort(String orderNo, String vehicleNo);
    /**
     * Unlike the unpaid case, the whole MyOrderInfo goes along with the order number, amount and
     * pay time.
     */
    void startOrderPay(String orderNo,String amount,String payTime,MyOrderInfo orderInfo);

    void showNetErrorView();
    /**
     * Status and modes arrive as strings, next to the full MyOrderInfo they belong to.
     */
    void startOrderInfo(String orderNo,
                        String carType,
                        String status,
                        String takeMode,
                        String payMode,
                        String orderMode,
                        String serviceType,
                        MyOrderInfo orderInfo);
    void showBackCarDialog();

    void startComplaint(String orderNo);

}
