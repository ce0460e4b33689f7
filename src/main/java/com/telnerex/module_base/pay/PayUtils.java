/*
 * Starts payments through the Alipay, UnionPay and WeChat SDKs and persists the id of the last
 * chosen payment method. UnionPay and WeChat return their results later, so payByUP, payByUPSE and
 * payByWX store the caller's PayCallback in one static field. setPayCallback or onResp then takes
 * that callback, clears the field and delivers the result, so each stored callback fires at most
 * once. Starting a new payment replaces any callback still waiting. Alipay runs its blocking call
 * on a new thread, reports on the main thread and does not use the shared field.
 */
package com.telnerex.module_base.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.alipay.sdk.app.PayTask;
import com.telnerex.module_base.weixin.WeixinPay;
import com.telnerex.mylibrary.logger.AppLog;
import com.telnerex.mylibrary.util.BLUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.unionpay.UPQuerySEPayInfoCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

public class PayUtils {

    /**
     * Shared by the UnionPay and WeChat flows; it is set when a payment starts and cleared when
     * its result is delivered.
     */
    private static PayCallback payCallback;

    /**
     * 缓存选定的支付方式
     * @param context 上下文
     * @param payMethodId 支付方式方式的payMethodId
     */
    public static void cacheSelectPayMethod(Context context,int payMethodId){
        // Written under the "select_pay_type" key, the same key that getCacheSelectPaythod reads.
        BLUtils.setIntValue(context, "select_pay_type",payMethodId);
    }

    /**
     * 获取选定的支付方式
     * @return
     */
	public static int getCacheSelectPaythod(Context context){
        // Returns 1 when nothing has been cached yet.
        return BLUtils.getIntValue(context, "select_pay_type", 1);
    }

    private static Map<String,String> aliPay(Context context, String payInfo){
        // 构造PayTask 对象
        PayTask alipay = new PayTask((Activity) context);
        // 调用支付接口，获取支付结果
        Map<String,String> result = alipay.payV2(payInfo,true);
        // payV2 blocks until the payment ends, which is why payByALI calls this off the main
        // thread.
        return result;
    }

    /**
     * 银联支付
     * @param context 上下文
     * @param tn 交易流水号
     * @param payCallback 回调
     */
    public static int payByUP(Context context,String tn , String mode,PayCallback payCallback){
        // Stored before startPay so that the result, forwarded later from the activity's
        // onActivityResult, finds it.
        PayUtils.payCallback = payCallback;
        AppLog.d("UPPayAssistEx startPay mode:"+mode);
        // The SDK's start code is returned to the caller unchanged.
        return UPPayAssistEx.startPay(context, null, null, tn, mode);
    }

    /**
     * 银联安全支付
     * @param context 上下文
     * @param seType 安全支付类型
     * @param tn 交易流水号
     * @param payCallback 回调
     */
    public static int payByUPSE(Context context,String seType,String tn,String mode, PayCallback payCallback){
        PayUtils.payCallback = payCallback;
        AppLog.d("UPPayAssistEx startSEPay mode:"+mode+"  seType:"+seType);
        return UPPayAssistEx.startSEPay(context, null, null, tn, mode, seType);
    }

    /**
     * 银联回调 activity需要回调的onActivityResult
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public static void setPayCallback(int requestCode,int resultCode,Intent data){
        if(payCallback != null){
            // Taking and clearing the field before the call means a repeated result is ignored,
            // and a callback that starts a new payment keeps its own new callback.
            PayCallback callback = payCallback;
            payCallback = null;
            callback.onActivityResult(requestCode,resultCode,data);
        }
    }

    /**
     * 微信支付回调
     * @param baseResp 支付回调结果
     */
    public static void onResp(BaseResp baseResp){
        // Uses the same take-once handoff as setPayCallback, here for WeChat responses.
        if(payCallback != null){
            PayCallback callback = payCallback;
            payCallback = null;
            callback.onResp(baseResp);
        }
    }

    /**
     * 查询终端设备是否存在支付控件
     * @param context 上下文
     * @param listener 查询结果
     */
    public static void getSEPayInfo(Context context, UPQuerySEPayInfoCallback listener){
        try {
            UPPayAssistEx.getSEPayInfo(context, listener);
        } catch (Exception e){
            // Exceptions are printed and swallowed, so this method itself gives the caller no
            // failure signal.
            e.printStackTrace();
        }
    }

    /**
     * 判断微信是否安装
     * @param context
     * @return
     */
    public static boolean checkWX(Context context){
        boolean isWXAppInstalled = false;
        IWXAPI api = WXAPIFactory.createWXAPI(context, "WX_APP_ID_PLACEHOLDER");
        isWXAppInstalled = api.isWXAppInstalled();
        // WeChat counts as present only if it is installed and its reported API level is at least
        // the required constant.
        boolean hasWX = isWXAppInstalled && api.getWXAppSupportAPI() >= 0x22000001;

        if(!hasWX){
            // Otherwise scans every installed package for com.tencent.mm, ignoring case; a match
            // sets hasWX even though the API check failed.
            List<PackageInfo> pInfo = context.getPackageManager().getInstalledPackages(0);
            if(null != pInfo){
                for(int i = 0; i < pInfo.size(); i++){
                    if(pInfo.get(i).packageName.equalsIgnoreCase("com.tencent.mm")){
                        hasWX = true;
                    }
                }
            }
        }
        return hasWX;
    }

    /**
     * 微信支付
     * @param context
     * @param payInfo
     * @param payType
     * @param payCallback 回调
     */
    public static void payByWX(Context context,String payInfo,int payType,PayCallback payCallback){
        IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        new WeixinPay().pay(payInfo,payType,api);
        // Stored after the pay request is sent; the response later reaches it through onResp.
        PayUtils.payCallback = payCallback;
    }

    /**
     * 支付宝支付
     * @param payInfo 支付信息
     * @param payCallback 回调
     */
    public static void payByALI(final Context context, final String payInfo, final PayCallback payCallback){
        // Runs aliPay on a fresh thread because payV2 blocks, then delivers the result map on the
        // main thread.
        Observable.create(new ObservableOnSubscribe<Map<String,String>>() {
            @Override
            public void subscribe(ObservableEmitter<Map<String,String>> e) throws Exception {
                e.onNext(aliPay(context,payInfo));
            }
        })
        .subscribeOn(Schedulers.newThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<Map<String,String>>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Map<String,String> result) {
                // With a null callback the result is discarded.
                if(payCallback != null){
                    payCallback.onALIPayResult(result);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

}
