/*
 * Sends two account requests for the view: one fetches clause information and passes its
 * illegal-handling instructions text to the view, the other emails an order's violation-handling
 * material to an address. When the caller asks for it, a successful email submission also saves
 * the address in local preferences. Both calls check the result code, where 0 is success, and show
 * the server's message for any other code.
 */
package com.telnerex.module_order.mvp.presenter;

import android.content.Context;
import android.content.SharedPreferences;

import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.QueryMemberClauseAddressrResult;
import com.telnerex.module_order.mvp.model.DealModel;
import com.telnerex.module_order.mvp.view.DealView;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

public class DealPresenter extends BasePresenter<DealView> {

    private DealModel model;
    private Context context;

    public DealPresenter(Context context) {
        this.context = context;
        model = new DealModel(context);
    }

    /**
     * On code 0, the payload's instructions text goes to queryMember. Any other code shows the
     * server's message, and transport errors show the error message.
     */
    public void queryMemberClauseAddress() {
        model.queryMemberClauseAddress()
                .subscribe(new RxSubscribe<HttpResult<QueryMemberClauseAddressrResult>>() {
                    @Override
                    protected void _onNext(HttpResult<QueryMemberClauseAddressrResult> data) {
                        if (data.getCode() == 0) {
                            view.queryMember(data.getData().getDealIllegalInstructions());
                        } else {
                            view.showMessage(data.getMessage());
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        view.showMessage(message);
                    }
                });
    }

    /**
     * 处理-违章处理凭证
     */
    public void submitIllegalMaterialEmail(String orderSeq, String vioNo,final String email, final boolean synUserEmailFlag) {
        // orderSeq and vioNo identify the violation. synUserEmailFlag decides whether the address
        // is also saved locally after success.
        model.submitIllegalMaterialEmail(orderSeq, vioNo, email, synUserEmailFlag)
                .subscribe(new RxSubscribe<HttpResult<Void> >() {
                    @Override
                    protected void _onNext(HttpResult<Void> voidHttpResult) {
                        if (voidHttpResult.getCode() == 0) {
                            // The address is stored only when the server accepts the request and
                            // the flag is set. It goes under the key "invoinceEmail" in the
                            // private "count" preferences file. commit writes synchronously, so
                            // the value is saved before the view is notified.
                            if (synUserEmailFlag) {
                                //保存到本地
                                SharedPreferences.Editor editor = context.getSharedPreferences("count", Context.MODE_PRIVATE).edit();//获取编辑器
                                editor.putString("invoinceEmail", email);
                                editor.commit();//提交修改
                            }
                            // The view is notified and the success message shown only on code 0.
                            // Failure codes show the server's message instead.
                            view.sunmitMail();
                            view.showMessage("发送成功");
                        } else {
                            view.showMessage(voidHttpResult.getMessage());
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        view.showMessage(message);
                    }
                });
    }
}
