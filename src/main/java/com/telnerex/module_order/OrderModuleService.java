/*
 * Exposes order data and payment calls to other modules under the ARouter path /order/service,
 * passing each call to an OrderModel built in init. Every accessor returns null instead of an
 * Observable or OrderInfo until init has run, so init must be called with a Context first and
 * callers must handle null.
 */
package com.telnerex.module_order;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telnerex.module_base.entity.AdvanceInfo;
import com.telnerex.module_base.entity.ChargeAccountInput;
import com.telnerex.module_base.entity.ChargeResult;
import com.telnerex.module_base.entity.CostDetailInfo;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.module_base.entity.PayActivityInfo;
import com.telnerex.module_base.entity.PayStatusResultBean;
import com.telnerex.module_base.entity.QueryMemberClauseAddressrResult;
import com.telnerex.module_base.service.IOrderModuleService;
import com.telnerex.module_order.mvp.model.OrderModel;
import com.telnerex.mylibrary.net.mode.HttpResult;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/order/service")
public class OrderModuleService implements IOrderModuleService {
    private OrderModel orderModel;

    @Override
    public void init(Context context) {
        orderModel = new OrderModel(context);
    }

    @Override
    public Observable<HttpResult<OrderInfo>> getOrderInfo() {
        return orderModel == null ? null : orderModel.getOrderInfo();
    }

    @Override
    public OrderInfo getOrder() {
        // Unlike the other accessors, this returns an OrderInfo directly rather than an
        // Observable.
        return orderModel ==null ? null :orderModel.getOrder();
    }

    @Override
    public Observable<ArrayList<OrderInfo>> getAllOrder() {
        // Delegates to queryAllOrder; the list Observable is not wrapped in HttpResult, unlike
        // getOrderInfo.
        return orderModel == null ? null : orderModel.queryAllOrder();
    }

    @Override
    public Observable<HttpResult<QueryMemberClauseAddressrResult>> queryMember() {
        return orderModel == null ? null : orderModel.queryMemberClauseAddress();
    }

    @Override
    public Observable<ChargeResult> chargeAccount(ChargeAccountInput input) {
        // Charging the account is passed to OrderModel.payOrder with the same input.
        return orderModel == null ? null : orderModel.payOrder(input);
    }

    @Override
    public Observable<List<PayActivityInfo>> getUnionPayActivityInfo(String orderNo, float totalPrice) {
        return orderModel == null ? null :  orderModel.getUnionPayActivityInfo(orderNo,totalPrice);
    }

    @Override
    public Observable<HttpResult<Void>> uploadOrderPayStatus(PayStatusResultBean resultBean) {
        return orderModel == null ? null :  orderModel.uploadPayStatus(resultBean);
    }

    @Override
    public Observable<HttpResult<AdvanceInfo>> rerent(String carNo, String orderno, long rentBegin, int rentTime, int rentWay) {
        // The argument order differs between the two signatures: rentBegin is passed before
        // orderno, so both lists must be kept in step when either one changes.
        return orderModel == null ? null : orderModel.getOrderAdvanceAmount(carNo,rentBegin,orderno,rentTime,rentWay);
    }


    @Override
    public Observable<CostDetailInfo> queryOrderRealFeeDetail(String carNo,int rentWay) {
        return orderModel == null ? null :  orderModel.queryOrderRealFeeDetail(carNo,rentWay);
    }
}
