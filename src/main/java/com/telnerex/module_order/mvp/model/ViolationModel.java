/*
 * Wraps the violation and risk-order endpoints of ViolationService as RxJava Observables for
 * callers in this module. Each method fills a parameter map, passes the global headers from
 * ApiUtils, and returns the service call, most of them composed with an RxHelper result
 * transformer. The violation query, voucher and picture methods also run the request on the io
 * scheduler and deliver results on the Android main thread. The list, address and STS token
 * methods leave the choice of threads to the subscriber. The stored Context is only used to read
 * the token and headers.
 */
package com.telnerex.module_order.mvp.model;

import android.content.Context;

import com.telnerex.module_base.entity.IllegalInfoBean;
import com.telnerex.module_base.entity.IllegalInfoResult;
import com.telnerex.module_base.entity.OssBean;
import com.telnerex.module_base.entity.QueryMemberClauseAddressrResult;
import com.telnerex.module_base.entity.RiskOrderResult;
import com.telnerex.module_base.entity.Violation;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_order.net.ViolationService;
import com.telnerex.mylibrary.net.ExHttp;
import com.telnerex.mylibrary.net.core.RxHelper;
import com.telnerex.mylibrary.net.mode.HttpResult;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ViolationModel {
    /**
     * Built once in the constructor from ExHttp's Retrofit; getSTSToken and saveInfoAndPicture
     * create their own service from ApiUtils.getOlderApiRequest() instead.
     */
    private ViolationService service;
    private Context context;

    public ViolationModel(Context context) {
        this.context = context;
        service = ExHttp.RETROFIT().create(ViolationService.class);
    }

    /**
     * 查询违章缴费详情
     * @param illegalSeq
     * @return
     */
    public Observable<IllegalInfoBean> queryIllegalInfo(String illegalSeq){
        // The token is read at call time, so a token that changes after construction is picked up
        // by the next request.
        Map<String, Object> params = new HashMap<>();
        params.put("token",ApiUtils.getToken(context));
        params.put("illegalSeq",illegalSeq);
        return service.queryIllegalInfo(ApiUtils.getGlobalHeaders(context),params)
                .compose(RxHelper.<IllegalInfoBean>handleResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
    /**
     * 查询新违章详情
     * @param illegalSeq
     * @return
     */
    public Observable<IllegalInfoResult> queryNewIllegalInfo(String illegalSeq){
        Map<String, Object> params = new HashMap<>();
        params.put("token",ApiUtils.getToken(context));
        params.put("illegalSeq",illegalSeq);
        return service.queryNewIllegalInfo(ApiUtils.getGlobalHeaders(context),params)
                .compose(RxHelper.<IllegalInfoResult>handleResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     *查询风控订单详情
     * @param riskOrderSeq
     * @return
     */
    public Observable<RiskOrderResult> queryRiskOrderInfo(String riskOrderSeq){
        Map<String,Object> params=new HashMap<>();
        params.put("token",ApiUtils.getToken(context));
                params.put("riskOrderSeq",riskOrderSeq);
        return service.queryRiskOrderInfo(ApiUtils.getGlobalHeaders(context),params)
                .compose(RxHelper.<RiskOrderResult>handleResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * 提交违章凭证照片
     * @param illegalSeq
     * @param images 图片Path,且用,隔开
     * @return
     */
    public Observable<HttpResult<Void>> submitVoucherPicture(String illegalSeq, String images){
        // images is sent as one comma-joined string, e.g. two paths a and b go as "a,b".
        // handleResult2 keeps the emitted item typed as the whole HttpResult, so the caller can
        // inspect its code.
        Map<String, Object> params = new HashMap<>();
        params.put("token",ApiUtils.getToken(context));
        params.put("illegalSeq",illegalSeq);
        params.put("images",images);
        return service.submitVoucherPicture(ApiUtils.getGlobalHeaders(context),params)
                .compose(RxHelper.<HttpResult<Void>>handleResult2())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取阿里云STStoken
     * @param type
     */
    public Observable<OssBean> getSTSToken(String type){
        // Only the type is sent, with no token. The service Observable is returned without an
        // RxHelper transformer or schedulers, so the subscriber picks the threads.
        Map<String,Object> params=new HashMap<>();
        params.put("type",type);
        // This local service shadows the field, so the request goes through the older API's
        // Retrofit rather than ExHttp's.
        ViolationService   service = ApiUtils.getOlderApiRequest().create(ViolationService.class);
        return  service.getSTSToken(ApiUtils.getGlobalHeaders(context),params);
    }

    /** 提交图片 */
    public Observable<HttpResult<Void>> saveInfoAndPicture(String imageUrl) {
        Map<String,Object> params=new HashMap<>();
        params.put("token",ApiUtils.getToken(context));
        params.put("imageUrls",imageUrl);
        // type is always sent as "1", and imageUrl is passed through unchanged under the key
        // imageUrls.
        params.put("type","1");
        ViolationService service=ApiUtils.getOlderApiRequest().create(ViolationService.class);
        return service.saveInfoAndPicture(ApiUtils.getGlobalHeaders(context),params)
                .compose(RxHelper.<HttpResult<Void>>handleResult2())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
    /**
     *  查询违章风控订单列表
     * @param  orderType 处理状态
     */
    public Observable<List<Violation>> queryIllegalAndRiskOrderList(int orderType){
        Map<String,Object> params=new HashMap<>();
        // orderType is sent under the key dealStatus. Because there is no subscribeOn or observeOn
        // here, the request runs on whatever scheduler the subscriber sets.
        params.put("dealStatus",orderType);
        return  service.queryIllegalAndRiskOrderList(ApiUtils.getGlobalHeaders(context),params)
                .compose(RxHelper.<List<Violation>>handleResult());
    }

    public Observable<QueryMemberClauseAddressrResult> queryMemberClauseAddress(){
        // The request carries an empty parameter map and no token, only the global headers.
        HashMap<String,Object> params = new HashMap<>();
        return service.queryMemberClauseAddress(ApiUtils.getGlobalHeaders(context),params)
                .compose(RxHelper.<QueryMemberClauseAddressrResult>handleResult());
    }
}
