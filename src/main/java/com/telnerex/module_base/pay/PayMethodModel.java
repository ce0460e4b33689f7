/*
 * Wraps payment requests from services looked up through RouteUtils, subscribing on the io
 * scheduler and delivering on the Android main thread, so callers can update views directly in
 * their observers. chargeAccount chooses the user module or the order module by the input's charge
 * type, rechargeECoin always goes to the user module, and getUnionPayActivityInfo queries the
 * order module by payment name and amount. The stored context is not used by any of these
 * requests.
 */
package com.telnerex.module_base.pay;

import android.content.Context;

import com.telnerex.module_base.entity.ChargeAccountInput;
import com.telnerex.module_base.entity.ChargeResult;
import com.telnerex.module_base.entity.PayActivityInfo;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.mylibrary.net.mode.HttpResult;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class PayMethodModel {

    private Context context;

    public PayMethodModel(Context context) {
        this.context = context;
    }

    /**
     * 根据充值类型发起支付请求
     *
     * @param chargeAccountInput 请求参数
     * @return ChargeResult
     */
    public Observable<ChargeResult> chargeAccount(ChargeAccountInput chargeAccountInput) {
        int type = chargeAccountInput.getChargeType();
        // Types 2, 5 and 6 go to the user module's chargeDeposit; types 4, 7, 8 and 9 go to the
        // order module's chargeAccount.
        if (type == 2 || type == 5 || type == 6) {
            return RouteUtils.getUserModuleService().chargeDeposit(chargeAccountInput)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        } else if (type == 4 || type == 7 || type == 8 || type == 9) {
            // 类型9按类型4提交
            if (type == 9) {
                // The caller's input object is changed in place, so reading getChargeType
                // afterwards gives 4.
                chargeAccountInput.setChargeType(4);
            }
            return RouteUtils.getOrderModuleService().chargeAccount(chargeAccountInput)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        // Any other type, e.g. 1 or 3, yields an Observable that completes without emitting, so
        // subscribers see onComplete but no ChargeResult and no error.
        return Observable.empty();
    }

    /**
     * 充值E币
     *
     * @param chargeAccountInput 请求参数
     * @return HttpResult<ChargeResult>
     */
    public Observable<HttpResult<ChargeResult>> rechargeECoin(ChargeAccountInput chargeAccountInput) {
        return RouteUtils.getUserModuleService().rechargeECoin(chargeAccountInput).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取活动信息
     *
     * @param payName 支付名称
     * @param amount  支付金额
     */
    public Observable<List<PayActivityInfo>> getUnionPayActivityInfo(String payName, float amount) {
        return RouteUtils.getOrderModuleService().getUnionPayActivityInfo(payName, amount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
