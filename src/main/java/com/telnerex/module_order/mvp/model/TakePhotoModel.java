/*
 * Builds the photo-related order requests: fetching an STS token of a given type, submitting
 * return-vehicle pictures, and posting a mid-trip self-stop with its picture and parking details.
 * Each method fills a HashMap, adds the global headers from ApiUtils, runs the call on the io
 * scheduler and delivers on the Android main thread. The picture and voluntary-stop calls share
 * one TakePhotoService built from ExHttp.RETROFIT(), while getSTStoken builds a new service from
 * ApiUtils.getOlderApiRequest() on each call.
 */
package com.telnerex.module_order.mvp.model;

import android.content.Context;

import com.telnerex.module_base.entity.STStokenBean;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_order.net.TakePhotoService;
import com.telnerex.mylibrary.net.ExHttp;
import com.telnerex.mylibrary.net.mode.HttpResult;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class TakePhotoModel {

    /**
     * Created once in the constructor. getSTStoken does not use it.
     */
    private TakePhotoService service;
    private Context context;

    public TakePhotoModel(Context context) {
        this.context = context;
        service = ExHttp.RETROFIT().create(TakePhotoService.class);
    }

    public Observable<STStokenBean> getSTStoken(String type){
        Map<String, Object> params = new HashMap<>();
        // Only type is sent, with no token in the body. The STStokenBean reply is passed through
        // without a result transformer.
        params.put("type", type);
        return ApiUtils.getOlderApiRequest().create(TakePhotoService.class)
                .getSTSToken(ApiUtils.getGlobalHeaders(context), params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<HttpResult<Void>> submitReturnVehiclePicture(String orderSeq,String pictrues){
        Map<String, Object> params = new HashMap<>();
        params.put("orderSeq", orderSeq);
        // The pictures string is sent under the key picture. No transformer is applied, so the
        // caller checks the HttpResult.
        params.put("picture", pictrues);
        params.put("token",ApiUtils.getToken(context));
        return service.submitReturnVehiclePicture(ApiUtils.getGlobalHeaders(context),params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*提交中途自主还车图片*/
    public Observable<HttpResult<Void>> voluntaryStop(String orderSeq, String picture, String locationDesc, String parkNum, String parkAmount){

        Map<String, Object> params = new HashMap<>();
        params.put("token", ApiUtils.getToken(context));
        params.put("orderSeq", orderSeq);
        params.put("picture", picture);
        params.put("locationDesc", locationDesc);
        params.put("parkNum", parkNum);
        // parkAmount is converted from text by ComUtility.objectToFloat before sending, just as
        // OrderModel.voluntaryStop does.
        params.put("parkAmount", ComUtility.objectToFloat(parkAmount));
        return service.voluntaryStop(ApiUtils.getGlobalHeaders(context), params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
