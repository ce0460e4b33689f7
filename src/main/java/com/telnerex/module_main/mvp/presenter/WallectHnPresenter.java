/*
 * Loads wallet data through MainModel and sends top-up payments, handing each outcome to
 * WallectHnView. Each method subscribes to one model call with an RxSubscribe and checks that view
 * is non-null before every call on it, so a result that arrives with no view attached is dropped.
 * getUserInfo forwards the whole result. recordList and otherPay first require code 0 and
 * otherwise show the server's message.
 */
package com.telnerex.module_main.mvp.presenter;

import android.content.Context;

import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_main.bean.RecordBean;
import com.telnerex.module_main.bean.UserInfoBean2;
import com.telnerex.module_main.bean.WallectInfo;
import com.telnerex.module_main.mvp.model.MainModel;
import com.telnerex.module_main.mvp.view.WallectHnView;
import com.telnerex.module_main.utils.MainContainer;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

import java.util.List;

public class WallectHnPresenter extends BasePresenter<WallectHnView> {

    private MainModel model;
    private Context context;

    public WallectHnPresenter(Context context) {
        this.context = context;
        this.model = new MainModel(context);
    }


    public void getUserInfo() {

        model.getUserInfo().subscribe(new RxSubscribe<HttpResult<UserInfoBean2>>() {
            @Override
            protected void _onNext(HttpResult<UserInfoBean2> res) {
                // Unlike the other two methods, this one checks no result code and leaves that to
                // the view.
                if (view != null) {
                    view.getUserInfoSuccess(res);
                }
            }

            @Override
            protected void _onError(int id, String msg) {
                if (view != null) {
                    view.showMessage(msg);
                }
            }
        });
    }

    public void recordList(int pageNum) {
        model.recordList(pageNum).subscribe(new RxSubscribe<HttpResult<RecordBean>>() {
            @Override
            protected void _onNext(HttpResult<RecordBean> res) {
                // Code 0 means success. Any other code only shows res.getMessage().
                if (res.getCode() == 0) {
                    RecordBean dat = res.getData();
                    // With null data the view gets nothing, neither a list nor a message.
                    if (dat != null) {
                        List<WallectInfo> list = dat.getDatas();
                        if (view != null) {
                            view.setRecordList(list);
                        }

                    }

                } else {
                    if (view != null) {
                        view.showMessage(res.getMessage());
                    }
                }
            }

            @Override
            protected void _onError(int id, String msg) {
                if (view != null) {
                    view.showMessage(msg);
                }
            }
        });
    }

    public void otherPay(int amount, int payType, String payChannel) {
        model.otherPay(amount, payType, payChannel).subscribe(new RxSubscribe<HttpResult<String>>() {
            @Override
            protected void _onNext(HttpResult<String> res) {
                if (res.getCode() == 0) {

                    // The payType argument, not the response, picks the payment path. The response
                    // data string goes to startWXPay for payWx or to startAliPay for payZfb. Any
                    // other payType with code 0 reaches neither method.
                    if (payType == MainContainer.payWx) { // 微信支付
                        if (view != null) {
                            view.startWXPay(res.getData());
                        }
                    } else if (payType == MainContainer.payZfb) { // 支付宝支付
                        if (view != null) {
                            view.startAliPay(res.getData());
                        }
                    }
                } else {
                    if (view != null) {
                        view.showMessage(res.getMessage());
                    }
                }
            }

            // Transport or subscription errors show msg directly.
            @Override
            protected void _onError(int id, String msg) {
                if (view != null) {
                    view.showMessage(msg);
                }
            }
        });
    }
}
