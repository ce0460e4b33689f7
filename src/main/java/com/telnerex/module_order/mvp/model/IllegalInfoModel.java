/*
 * Handles the illegal-record flow: loading details, fetching an upload token, and saving or
 * submitting image URLs. queryNewIllegalInfo and submitVoucherPicture use the service created once
 * in the constructor. getSTSToken and saveInfoAndPicture build a new service from
 * ApiUtils.getOlderApiRequest() on every call. All methods except getSTSToken move the request to
 * the IO scheduler and deliver results on the main thread.
 */
package com.telnerex.module_order.mvp.model;

import android.content.Context;

import com.telnerex.module_base.entity.IllegalInfoResult;
import com.telnerex.module_base.entity.OssBean;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_order.net.IllegalInfoService;
import com.telnerex.mylibrary.net.ExHttp;
import com.telnerex.mylibrary.net.core.RxHelper;
import com.telnerex.mylibrary.net.mode.HttpResult;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class IllegalInfoModel {
    private Context context;
    private IllegalInfoService service;

    public IllegalInfoModel(Context context) {
        this.context = context;
        this.service = ExHttp.RETROFIT().create(IllegalInfoService.class);
    }

    /**
     * handleResult() yields the IllegalInfoResult itself, so callers get no HttpResult wrapper.
     * Note that illegalSeq is an int here but a String in submitVoucherPicture.
     */
    public Observable<IllegalInfoResult> queryNewIllegalInfo(int illegalSeq) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", ApiUtils.getToken(context));
        map.put("illegalSeq", illegalSeq);
        return service.queryNewIllegalInfo(ApiUtils.getGlobalHeaders(context), map)
                .compose(RxHelper.handleResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends only the type with the headers, and no token. There is no compose step and no
     * scheduler, so threading and result handling are left to the subscriber.
     */
    public Observable<OssBean> getSTSToken(String type) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        return ApiUtils.getOlderApiRequest().create(IllegalInfoService.class)
                .getSTSToken(ApiUtils.getGlobalHeaders(context), map);
    }

    /**
     * 保存证件图片和行程通知
     * @param imageUrls 图片url，用|分割
     */
    public Observable<HttpResult<Void>> saveInfoAndPicture(String imageUrls) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", ApiUtils.getToken(context));
        map.put("imageUrls", imageUrls);
        // type is fixed to the string "1" for every call.
        map.put("type", "1");
        return ApiUtils.getOlderApiRequest()
                .create(IllegalInfoService.class)
                .saveInfoAndPicture(ApiUtils.getGlobalHeaders(context), map)
                .compose(RxHelper.handleResult2())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     *
     * @param illegalSeq 违章序号
     * @param images 凭证图片地址url s1|s2|s3
     */
    public Observable<HttpResult<Void>> submitVoucherPicture(String illegalSeq, String images) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", ApiUtils.getToken(context));
        map.put("illegalSeq", illegalSeq);
        map.put("images", images);
        // images is passed through unchanged; joining the URLs with |, as in s1|s2|s3, is the
        // caller's job.
        return service.submitVoucherPicture(ApiUtils.getGlobalHeaders(context), map)
                .compose(RxHelper.handleResult2())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
