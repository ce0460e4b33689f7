/*
 * Contract of the order module exposed as an ARouter provider, so other modules can reach order
 * calls through this interface alone. Most calls return RxJava Observables that run when
 * subscribed; getOrder returns its OrderInfo directly.
 */
package com.telnerex.module_base.service;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.telnerex.module_base.entity.AdvanceInfo;
import com.telnerex.module_base.entity.ChargeAccountInput;
import com.telnerex.module_base.entity.ChargeResult;
import com.telnerex.module_base.entity.CostDetailInfo;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.module_base.entity.PayActivityInfo;
import com.telnerex.module_base.entity.PayStatusResultBean;
import com.telnerex.module_base.entity.QueryMemberClauseAddressrResult;
import com.telnerex.mylibrary.net.mode.HttpResult;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public interface IOrderModuleService extends IProvider {

    Observable<HttpResult<OrderInfo>> getOrderInfo();

    OrderInfo getOrder();

    /**
     * Unlike getOrderInfo, the list comes without the HttpResult envelope.
     */
    Observable<ArrayList<OrderInfo>> getAllOrder();

    Observable<HttpResult<QueryMemberClauseAddressrResult>> queryMember();

    Observable<ChargeResult> chargeAccount(ChargeAccountInput input);

    Observable<List<PayActivityInfo>> getUnionPayActivityInfo(String orderNo, float totalPrice);

    /**
     * HttpResult<Void> carries only the envelope's status, with no body data.
     */
    Observable<HttpResult<Void>> uploadOrderPayStatus(PayStatusResultBean resultBean);

    /**
     * rentBegin is passed as a long, while rentTime and rentWay are ints.
     */
    Observable<HttpResult<AdvanceInfo>> rerent(String carNo, String orderno, long rentBegin, int rentTime, int rentWay);

    Observable<CostDetailInfo> queryOrderRealFeeDetail(String carNo, int rentWay);
}
