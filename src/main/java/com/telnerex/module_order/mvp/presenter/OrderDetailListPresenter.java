/*
 * Presenter for one order's detail screen. It makes two separate requests, one for the order's
 * details and one for its history, and each pushes its result straight into the view. The requests
 * share only the model and are bound to the fragment's lifecycle.
 */
package com.telnerex.module_order.mvp.presenter;

import android.content.Context;

import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.OrderDetailInfo;
import com.telnerex.module_base.entity.OrderHistoryInfo;
import com.telnerex.module_order.fragment.OrderDetailListFragment;
import com.telnerex.module_order.mvp.model.OrderModel;
import com.telnerex.module_order.mvp.view.OrderDetailListView;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

import java.util.List;

public class OrderDetailListPresenter extends BasePresenter<OrderDetailListView> {
    private Context context;
    private OrderModel myOrderModel;
    private OrderDetailListFragment fragment;

    public OrderDetailListPresenter(Context context, OrderDetailListFragment fragment) {
        this.context = context;
        myOrderModel = new OrderModel(context);
        this.fragment = fragment;
    }

    public void queryOrderDetailInfo(String orderSeq) {
        myOrderModel.queryOrderDetailInfo(orderSeq).compose(fragment.bindToLifecycle()).subscribe(new RxSubscribe<HttpResult<OrderDetailInfo>>() {
            @Override
            protected void _onNext(HttpResult<OrderDetailInfo> orderDetailInfoHttpResult) {
                // A non-zero code or null data is dropped silently. Only failures that reach
                // `_onError` show a message.
                if (orderDetailInfoHttpResult.getCode() == 0) {
                    OrderDetailInfo orderDetailInfo = orderDetailInfoHttpResult.getData();
                    if (orderDetailInfo == null)
                        return;
                    if (view != null) {
                        view.setView(orderDetailInfo);
                    }
                }
            }

            @Override
            protected void _onError(int code, String message) {
                if (view != null) {
                    view.showMessage(message);
                }
            }
        });
    }

    public void queryOrderHistory(String orderSeq) {
        myOrderModel.queryOrderHistory(orderSeq).compose(fragment.bindToLifecycle()).subscribe(new RxSubscribe<HttpResult<List<OrderHistoryInfo>>>() {
            @Override
            protected void _onNext(HttpResult<List<OrderHistoryInfo>> orderHistoryInfoHttpResult) {
                // The history reply's code is not checked; only the list is. A null or empty list
                // leaves the view unchanged.
                List<OrderHistoryInfo> lists = orderHistoryInfoHttpResult.getData();
                if (lists == null || lists.size() <= 0)
                    return;
                if (view != null) {
                    view.setOrderHistory(lists);
                }
            }

            @Override
            protected void _onError(int code, String message) {
                if(view !=null){
                    view.showMessage(message);
                }

            }
        });
    }
}
