/*
 * Backs the login screen: it requests an SMS code and loads the service guidelines text, both
 * through MainModel. Each request is bound to the fragment's lifecycle and hands its result to the
 * view if one is still attached.
 */
package com.telnerex.module_main.mvp.presenter;

import android.content.Context;

import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_main.mvp.fragment.login.LoginHNFragment;
import com.telnerex.module_main.mvp.model.MainModel;
import com.telnerex.module_main.mvp.view.LoginHNView;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

public class LoginHNPresenter extends BasePresenter<LoginHNView> {

    private MainModel model;
    private LoginHNFragment fragment;

    /**
     * Builds its own MainModel from the context. The fragment is needed for bindToLifecycle in
     * both requests.
     */
    public LoginHNPresenter(Context mContext, LoginHNFragment LoginFragment) {
        model = new MainModel(mContext);
        this.fragment = LoginFragment;
    }

    /**
     * Follows the same path as the code-screen presenter: the five arguments go to
     * MainModel.verify unchanged, and the result or error goes to the view.
     */
    public void getSMSVerifyCode(String mobile, int mobileType, String token, String sessionId, String sig) {
        model.verify(mobile, mobileType, token, sessionId, sig)
                .compose(fragment.<HttpResult<Void>>bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<Void>>() {
                    @Override
                    protected void _onNext(HttpResult<Void> result) {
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
     * Fetches the guidelines as a String result and passes the whole HttpResult to the view, which
     * reads the code and data itself.
     */
    public void serviceGuidelines() {
        model.serviceGuidelines()
                .compose(fragment.<HttpResult<String>>bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<String>>() {
                    @Override
                    protected void _onNext(HttpResult<String> result) {
                        if (view != null) {
                            view.serviceGuidelines(result);
                        }
                    }

                    // Failures are ignored, so the view never hears about them and keeps whatever
                    // it showed before.
                    @Override
                    protected void _onError(int code, String message) {
                    }
                });
    }

}
