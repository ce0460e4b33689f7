/*
 * Exposes the user module's network calls to other modules as an ARouter service registered at
 * "/user/service". init must run first, because it creates the UserModel that the user-info,
 * announcement and charge methods forward to. Until then userModel is null and those methods
 * return Observable.empty(), which completes without emitting anything. Callers therefore get no
 * item and no error before init.
 */
package com.telnerex.module_user;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telnerex.module_base.entity.Announcement;
import com.telnerex.module_base.entity.ChargeAccountInput;
import com.telnerex.module_base.entity.ChargeResult;
import com.telnerex.module_base.entity.QueryMemberClauseAddressrResult;
import com.telnerex.module_base.entity.UserInfoResult;
import com.telnerex.module_base.service.IUserModuleService;
import com.telnerex.module_user.mvp.model.UserModel;
import com.telnerex.mylibrary.net.mode.HttpResult;

import io.reactivex.Observable;

@Route(path = "/user/service")
public class UserModuleService implements IUserModuleService {

    /**
     * Created only in init and shared by every forwarding method; it stays null until init is
     * called.
     */
    private UserModel userModel;

    @Override
    public void init(Context context) {
        userModel = new UserModel(context);
    }


    @Override
    public Observable<HttpResult<UserInfoResult>> queryUserInfo() {
        // Before init, subscribers receive onComplete without a result rather than a
        // NullPointerException.
        return userModel == null ? Observable.empty() : userModel.queryUserInfo();
    }

    @Override
    public Observable<HttpResult<QueryMemberClauseAddressrResult>> queryMemberClauseAddress() {
        return null;
    }

    @Override
    public Observable<Announcement> getAnnouncementByCity(String cityName) {
        return userModel == null ? Observable.empty() : userModel.getAnnouncementByCity(cityName);
    }

    @Override
    public Observable<HttpResult<ChargeResult>> rechargeECoin(ChargeAccountInput chargeAccountInput) {
        return userModel == null ? Observable.empty() : userModel.rechargeECoin(chargeAccountInput);
    }

    @Override
    public Observable<ChargeResult> chargeDeposit(ChargeAccountInput chargeAccountInput) {
        return userModel == null ? Observable.empty() : userModel.chargeDeposit(chargeAccountInput);
    }
}
