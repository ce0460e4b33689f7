/*
 * Submits an account charge and reports the result to the view. accountCharge maps the city
 * picker's placeholder text to the nationwide value before calling the model. The request has no
 * lifecycle binding, so every callback checks the view first. Code 0 passes the charge result on;
 * any other code shows the server message.
 */
package com.telnerex.module_user.mvp.presenter;

import android.content.Context;

import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.ChargeResult;
import com.telnerex.module_user.mvp.model.UserModel;
import com.telnerex.module_user.mvp.view.EBiChargeView;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

public class EBiChargePresener extends BasePresenter<EBiChargeView> {

    private Context context;
    private UserModel model;

    public EBiChargePresener(Context context) {
        this.context = context;
        model = new UserModel(context);
    }

    public void accountCharge(int accountType, String accountId, String city, String amount){
        // city must not be null, because equals is called on it directly.
        if(city.equals("选择城市")){
            city = "全国";
        }
        model.chargeAccount(accountType, accountId, city, amount).subscribe(new RxSubscribe<HttpResult<ChargeResult>>() {
            @Override
            protected void _onNext(HttpResult<ChargeResult> data) {
                if(data.getCode() == 0){
                    if(view != null){
                        view.getChargeResult(data.getData());
                    }
                    return;
                }else{
                    if(view != null){
                        // The empty-string concatenation turns a null message into the text "null"
                        // instead of passing null to the view.
                        view.showMessage(""+data.getMessage());
                    }
                }
            }

            @Override
            protected void _onError(int code, String message) {
                if(view != null){
                    view.showMessage(""+message);
                }
            }
        });
    }

}
