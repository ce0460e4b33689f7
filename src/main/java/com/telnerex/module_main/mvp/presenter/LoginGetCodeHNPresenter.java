/*
 * Drives the screen that sends and then checks an SMS code: getSMSVerifyCode asks MainModel.verify
 * to send a code, and checkSMSVerifyCode then submits the number and the typed code through
 * getVerifyCodeLogin. Both calls are bound to the fragment's lifecycle and report back through the
 * attached view. A response that arrives after the view is detached is dropped.
 */
package com.telnerex.module_main.mvp.presenter;

import android.content.Context;

import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_main.bean.VerifyCodeLoginBean;
import com.telnerex.module_main.mvp.fragment.login.LoginGetCodeHNFragment;
import com.telnerex.module_main.mvp.model.MainModel;
import com.telnerex.module_main.mvp.view.LoginGetCodeHNView;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

public class LoginGetCodeHNPresenter extends BasePresenter<LoginGetCodeHNView> {

    private MainModel model;
    private Context context;
    private LoginGetCodeHNFragment fragment;

    /**
     * The context is only used to build the MainModel. The fragment is kept so each request can be
     * bound to its lifecycle.
     */
    public LoginGetCodeHNPresenter(Context mContext, LoginGetCodeHNFragment LoginGetCodeFragment) {
        this.context = mContext;
        this.fragment = LoginGetCodeFragment;
        model = new MainModel(context);
    }

    /**
     * Passes all five arguments unchanged to MainModel.verify. The response carries no data
     * (Void), so the view only learns whether the send succeeded or failed.
     */
    public void getSMSVerifyCode(String mobile, int mobileType, String token, String sessionId, String sig) {
        model.verify(mobile, mobileType, token, sessionId, sig)
                .compose(fragment.<HttpResult<Void>>bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<Void>>() {
                    @Override
                    protected void _onNext(HttpResult<Void> result) {
                        // The view can be detached before the response arrives, so every callback
                        // checks for null instead of calling a missing view.
                        if (view != null) {
                            view.sMSVerifyCodeSuccess(result);
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        if (view != null) {
                            view.sMSVerifyCodeError(code, message);
                        }
                    }
                });
    }

    /**
     * Should follow a successful getSMSVerifyCode for the same mobile. On success the view
     * receives the VerifyCodeLoginBean result, and on failure it receives the error code and
     * message.
     */
    public void checkSMSVerifyCode(String mobile, String code) {
        model.getVerifyCodeLogin(mobile, code)
                .compose(fragment.<HttpResult<VerifyCodeLoginBean>>bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<VerifyCodeLoginBean>>() {
                    @Override
                    protected void _onNext(HttpResult<VerifyCodeLoginBean> result) {
                        if (view != null) {
                            view.checkSMSVerifyCodeSuccess(result);
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        if (view != null) {
                            view.checkSMSVerifyCodeError(code, message);
                        }
                    }
                });
    }



}
