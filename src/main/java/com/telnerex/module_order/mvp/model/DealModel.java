/*
 * Wraps two requests: one loads the member clause address data, and one submits an email for an
 * illegal-record material. Both pass the response through RxHelper.handleResult2(), which keeps
 * the HttpResult wrapper according to the return types. Both subscribe on the IO scheduler and
 * observe on the main thread. The Context is kept only for reading the token and global headers.
 */
package com.telnerex.module_order.mvp.model;

import android.content.Context;

import com.telnerex.module_base.entity.QueryMemberClauseAddressrResult;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_order.net.DealService;
import com.telnerex.mylibrary.net.ExHttp;
import com.telnerex.mylibrary.net.core.RxHelper;
import com.telnerex.mylibrary.net.mode.HttpResult;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class DealModel {
    private Context context;
    private DealService service;

    public DealModel(Context context) {
        this.context = context;
        this.service = ExHttp.RETROFIT().create(DealService.class);
    }

    /**
     * Sends only the global headers, with no token or body map, unlike the submit call below.
     */
    public Observable<HttpResult<QueryMemberClauseAddressrResult>> queryMemberClauseAddress() {
        return service.queryMemberClauseAddress(ApiUtils.getGlobalHeaders(context))
                .compose(RxHelper.handleResult2())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     *
     * @param city 地址 （北京）
     * @param illegalSeq 违章序号
     * @param email 邮箱
     * @param synUserEmailFlag 是否更新用户邮箱标志 （是）
     */
    public Observable<HttpResult<Void>> submitIllegalMaterialEmail(String city, String illegalSeq,
                                                                          String email, boolean synUserEmailFlag) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", ApiUtils.getToken(context));
        map.put("city", city);
        map.put("illegalSeq", illegalSeq);
        map.put("email", email);
        // The server receives the flag as an integer rather than a Boolean: true is sent as 1 and
        // false as 0.
        if (synUserEmailFlag) {
            map.put("synUserEmailFlag", 1);
        }else {
            map.put("synUserEmailFlag", 0);
        }
        return service.submitIllegalMaterialEmail(ApiUtils.getGlobalHeaders(context), map)
                .compose(RxHelper.handleResult2())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
