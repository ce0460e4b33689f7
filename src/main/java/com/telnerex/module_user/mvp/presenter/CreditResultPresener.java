/*
 * Supplies the credit result screen with the withhold-sign authorization info and the member's
 * Zhima score. getWithHoldSignAuthInfo goes through UserModel, bound to the
 * AlipayDepositFragment's lifecycle. getZhiMaCore instead queries the member through the order
 * module service obtained from RouteUtils, without lifecycle binding, so its only guard is the
 * view null check.
 */
package com.telnerex.module_user.mvp.presenter;

import android.content.Context;

import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.GetAuthInfo;
import com.telnerex.module_base.entity.QueryMemberClauseAddressrResult;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_user.fragment.AlipayDepositFragment;
import com.telnerex.module_user.mvp.model.UserModel;
import com.telnerex.module_user.mvp.view.CreditResultView;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

public class CreditResultPresener extends BasePresenter<CreditResultView> {
    private UserModel aliPayCreditMode;
    private Context context;
    private AlipayDepositFragment fragment;

    public CreditResultPresener(Context context, AlipayDepositFragment fragment) {
        this.context = context;
        this.fragment = fragment;
        aliPayCreditMode = new UserModel(context);
    }

    public void getWithHoldSignAuthInfo(){
        aliPayCreditMode.getWithHoldSignAuthInfo().compose(fragment.bindToLifecycle()).subscribe(new RxSubscribe<GetAuthInfo>() {
            @Override
            protected void _onNext(GetAuthInfo getAuthInfo) {
                // Only status 0 delivers the auth data; any other status is dropped without a
                // message.
                if (getAuthInfo.getStatus()==0){
                    if(view != null){
                        view.getWithHoldSignAuthInfo(getAuthInfo.getData());
                    }
                }

            }

            @Override
            protected void _onError(int code, String message) {
                view.showMessage(message);

            }
        });
    }

    public  void  getZhiMaCore(){
        RouteUtils.getOrderModuleService().queryMember().subscribe(new RxSubscribe<HttpResult<QueryMemberClauseAddressrResult>>() {
            @Override
            protected void _onNext(HttpResult<QueryMemberClauseAddressrResult> queryMemberClauseAddressrResult) {
                // Only code 0 reads the Zhima score from the member data and shows it. Other
                // codes, and all errors, are ignored silently.
                if (queryMemberClauseAddressrResult.getCode()==0){
                    int zhimaScore= queryMemberClauseAddressrResult.getData().getZhiMaFraction();
                    if (view!=null){
                        view.showZhiMaCore(zhimaScore);
                    }
                }

            }

            @Override
            protected void _onError(int code, String message) {

            }
        });

    }




}
