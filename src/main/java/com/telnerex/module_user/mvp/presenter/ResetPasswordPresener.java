/*
 * Handles the SMS step of a password reset: requesting a code for a phone number and checking the
 * code the user enters. getSimcode disables the send button and asks UserModel for a code. On code
 * 0 it lets the view run its own timer; on failure it re-enables the button. submitSMSCode shows a
 * progress dialog and verifies the phone and code, then calls checkSuccess on status 0 or shows
 * the server message otherwise. Both requests are bound to the fragment's lifecycle.
 */
package com.telnerex.module_user.mvp.presenter;

import android.content.Context;

import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.BaseResponse;
import com.telnerex.module_user.fragment.ResetPasswordFragment;
import com.telnerex.module_user.mvp.model.UserModel;
import com.telnerex.module_user.mvp.view.ResetPasswordView;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

public class ResetPasswordPresener extends BasePresenter<ResetPasswordView> {
    private Context context;
    private UserModel userModel;
    private ResetPasswordFragment fragment;

    public ResetPasswordPresener(Context context, ResetPasswordFragment fragment) {
        this.context = context;
        userModel = new UserModel(context);
        this.fragment = fragment;
    }



    /**
     * The phone number is sent without any local validation.
     */
    public void getSimcode(String phone){
        if (view!=null)
            view.setBtnNoClicked();
        userModel.getSMSCode(phone,1).compose(fragment.<HttpResult<Void>>bindToLifecycle()).subscribe(new RxSubscribe<HttpResult<Void>>() {
            @Override
            protected void _onNext(HttpResult<Void> httpResult) {
                // The countdown lives in the view; the presenter only calls startTimer and holds
                // no timer of its own.
                if (httpResult.getCode() == 0){
                    view.startTimer();
                } else {
                    if (view != null){
                        view.setBtnClicked();
                        view.showMessage(httpResult.getMessage());
                    }
                }
            }

            // Errors only re-enable the button; no message is shown to the user.
            @Override
            protected void _onError(int code, String errorMsg) {
                if (view != null){
                   view.setBtnClicked();
                }
            }
        });
    }
    public void submitSMSCode(String phone, String smsCode) {
        if (view != null)
            view.showProgressDialog("提交中...");

        // Passes the same first argument, 1, that getSimcode passes to getSMSCode.
        userModel.checkVerifyCode(1, phone, smsCode).compose(fragment.<BaseResponse>bindToLifecycle()) .subscribe(new RxSubscribe<BaseResponse>() {
            @Override
            protected void _onNext(BaseResponse baseResponse) {
                if (view != null)
                    view.hideProgressDialog();

                // Only status 0 lets the flow continue through checkSuccess. The dialog has
                // already been hidden in either case.
                if (baseResponse.getStatus() == 0){
                    if (view != null)
                        view.checkSuccess();
                }else {
                    if (view != null)
                        view.showMessage(baseResponse.getMessage());
                }
            }

            @Override
            protected void _onError(int code, String errorMsg) {
                if (view != null){
                    view.hideProgressDialog();
                    view.showMessage(errorMsg);
                }
            }
        });
    }

    @Override
    public void detach() {

        // Adds nothing beyond the base detach, since this presenter holds no timer or subscription
        // of its own to stop.
        super.detach();
    }
}
