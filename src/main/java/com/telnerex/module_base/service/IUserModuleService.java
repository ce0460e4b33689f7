/*
 * Contract through which other modules reach user-module calls via ARouter; each call returns an
 * RxJava Observable that runs when subscribed.
 */
package com.telnerex.module_base.service;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.telnerex.module_base.entity.Announcement;
import com.telnerex.module_base.entity.ChargeAccountInput;
import com.telnerex.module_base.entity.ChargeResult;
import com.telnerex.module_base.entity.QueryMemberClauseAddressrResult;
import com.telnerex.module_base.entity.UserInfoResult;
import com.telnerex.mylibrary.net.mode.HttpResult;

import io.reactivex.Observable;

public interface IUserModuleService extends IProvider {

    Observable<HttpResult<UserInfoResult>> queryUserInfo();

    Observable<HttpResult<QueryMemberClauseAddressrResult>> queryMemberClauseAddress();

    Observable<Announcement> getAnnouncementByCity(String cityName);

    /**
     * rechargeECoin wraps its ChargeResult in HttpResult while chargeDeposit returns it bare, so
     * callers unwrap the two differently.
     */
    Observable<HttpResult<ChargeResult>> rechargeECoin(ChargeAccountInput chargeAccountInput);

    Observable<ChargeResult> chargeDeposit(ChargeAccountInput chargeAccountInput);
}
