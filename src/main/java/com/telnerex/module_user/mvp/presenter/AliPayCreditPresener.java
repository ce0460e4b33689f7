/*
 * Wraps the Alipay credit-authorization requests for the credit fragment. Each public method calls
 * one UserModel request, binds it to the fragment's lifecycle and reports the outcome to
 * AliPayView. The requests cover user info, the auth info needed to start authorization, upload of
 * the authorization result, and the withhold-sign auth info. Apart from the model, context and
 * fragment set in the constructor they share no state, so they can be called in any order.
 */
package com.telnerex.module_user.mvp.presenter;

import android.content.Context;
import android.util.Log;

import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.GetAuthInfo;
import com.telnerex.module_base.entity.UploadCredit;
import com.telnerex.module_base.entity.UserInfoResult;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_user.fragment.AliPayCreditFragment;
import com.telnerex.module_user.mvp.model.UserModel;
import com.telnerex.module_user.mvp.view.AliPayView;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

public class AliPayCreditPresener extends BasePresenter<AliPayView> {
    private UserModel aliPayCreditMode;
    private Context context;
    private AliPayCreditFragment fragment;

    public AliPayCreditPresener(Context context, AliPayCreditFragment fragment) {
        this.context = context;
        this.fragment = fragment;
        aliPayCreditMode = new UserModel(context);
    }

    public void queryUserInfo() {
        // A result code of 0 passes the user data to the view. Code 1 blanks the saved token and
        // password in shared preferences, and any other code is ignored.
        aliPayCreditMode.queryUserInfo().compose(fragment.bindToLifecycle()).subscribe(new RxSubscribe<HttpResult<UserInfoResult>>() {
            @Override
            protected void _onNext(HttpResult<UserInfoResult> result) {
                if (result.getCode() == 0) {
                    view.setNewUserInfo(result.getData());
                } else if (result.getCode() == 1) {
                    ApiUtils.setSharedPreferencesValue(context, "token", "");
                    ApiUtils.setSharedPreferencesValue(context, "passWord", "");
                }

            }

            @Override
            protected void _onError(int code, String message) {
                view.showMessage(message);

            }
        });
    }

    public void  getAuthInfo(){

        aliPayCreditMode.getAuthInfo().compose(fragment.bindToLifecycle()).subscribe(new RxSubscribe<GetAuthInfo>() {
            @Override
            protected void _onNext(GetAuthInfo getAuthInfo) {
                // Only status 0 forwards the auth data; any other status produces neither a view
                // callback nor a message.
                if (getAuthInfo.getStatus()==0){
                    view.getAuthInfo(getAuthInfo.getData());
                }

            }

            @Override
            protected void _onError(int code, String message) {
                view.showMessage(message);

            }
        });
    }

    /**
     * Sends the auth code, auth number and agreement number back to the server. Both outcomes are
     * only logged, so the view is never updated by this call.
     */
    public void  uploadAuthResult(String  authCode,String authNo,String agreementNo){
        aliPayCreditMode.uploadAuthResult(authCode,authNo,agreementNo).compose(fragment.bindToLifecycle()).subscribe(new RxSubscribe<UploadCredit>() {
            @Override
            protected void _onNext(UploadCredit getAuthInfo) {
               if (getAuthInfo.getStatus()==0){
                   Log.e("111","111");
               }

            }

            @Override
            protected void _onError(int code, String message) {
                Log.e("222","222");

            }
        });
    }

    /**
     * Follows the same rule as getAuthInfo: the data reaches the view only when the status is 0,
     * and errors are shown as messages.
     */
    public void getWithHoldSignAuthInfo(){
        aliPayCreditMode.getWithHoldSignAuthInfo().compose(fragment.bindToLifecycle()).subscribe(new RxSubscribe<GetAuthInfo>() {
            @Override
            protected void _onNext(GetAuthInfo getAuthInfo) {
                if (getAuthInfo.getStatus()==0){
                    view.getWithHoldSignAuthInfo(getAuthInfo.getData());
                }

            }

            @Override
            protected void _onError(int code, String message) {
                view.showMessage(message);

            }
        });
    }

}
