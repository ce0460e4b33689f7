/*
 * Builds the payment options shown for a charge and turns the user's pick into a server order and
 * a payment SDK flow. getAllPayMethod fills the shared payMethods list from reusable PayMethod
 * fields, restores the cached choice and hands the list to the view's RecyclerView through
 * notifyAdapter. Two asynchronous steps then refine the list: activity tips come from the model,
 * and a phone-pay entry may be added after the SE query. chargeByPayMethod maps the chosen entry
 * to an API pay type, payByApi creates the order and navigatePayUI launches the Alipay, WeChat,
 * UnionPay or SE flow. Outcomes are posted as PaySuccessEvent on the bus and, for charge type 4,
 * reported through Tools.
 */
package com.telnerex.module_base.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.telnerex.module_base.alipay.PayResult;
import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.ChargeAccountInput;
import com.telnerex.module_base.entity.ChargeResult;
import com.telnerex.module_base.entity.PayActivityInfo;
import com.telnerex.module_base.event.ClickChargeByPayMethodEvent;
import com.telnerex.module_base.event.ClickPayMethodEvent;
import com.telnerex.module_base.event.PaySuccessEvent;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.logger.AppLog;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.unionpay.UPQuerySEPayInfoCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * type:1支付宝 2 微信 3 银联支付 4 手机标准支付
 */
public class PayMethodPresenter extends BasePresenter<PayMethodView> {
    private Context context;
    /**
     * Supplies bindToLifecycle, so order requests in payByApi are tied to this fragment's
     * lifecycle.
     */
    private PayMethodsFragment fragment;
    private PayMethodModel model;
    /**
     * Shared display list whose positions are fixed by getAllPayMethod and later rewritten by
     * index in the SE callback and getPayActivityInfo, so the order of adds matters.
     */
    private List<PayMethod> payMethods = new ArrayList<>();
    private PayMethodAdapter payMethodAdapter;
    /**
     * Last charge type seen by getPayActivityInfo; navigatePayUI works from its own local copy
     * taken from the input instead.
     */
    private int chargeType = -1;
    /**
     * One object per option, re-added on every rebuild so contains can find it and tips or
     * selection set on it show in whichever slot holds it; payMethod4 is phone pay and payMethod5
     * is pre-authorization.
     */
    private PayMethod payMethod1 = new PayMethod();
    private PayMethod payMethod2 = new PayMethod();
    private PayMethod payMethod3 = new PayMethod();
    private PayMethod payMethod4 = new PayMethod();
    private PayMethod payMethod5 = new PayMethod();

    public PayMethodPresenter(Context context, PayMethodsFragment fragment) {
        this.context = context;
        this.fragment = fragment;
        model = new PayMethodModel(context);
    }

    /**
     * Resets name, tips and selection on four entries; payMethod4 is only filled in by the SE
     * callback, and its tips are cleared in getPayActivityInfo.
     */
    public void getAllPayMethod(ChargeAccountInput chargeAccountInput) {
        payMethod1.setType(1);
        payMethod1.setName("支付宝支付");
        payMethod1.setTips("");
        payMethod1.setSelected(0);
        payMethod2.setType(2);
        payMethod2.setName("微信支付");
        payMethod2.setTips("");
        payMethod2.setSelected(0);
        payMethod3.setType(3);
        payMethod3.setName("银联支付");
        payMethod3.setTips("");
        payMethod3.setSelected(0);
        payMethod5.setType(5);
        payMethod5.setName("预授权");
        payMethod5.setTips("");
        payMethod5.setSelected(0);

        // Runs before the list is rebuilt, so for a cached choice of 4 the contains check still
        // sees the previous list; on the first call the list is empty and Alipay is selected
        // instead.
        getLastCheckPayMethod();

        if (payMethods == null) {
            payMethods = new ArrayList<>();
        } else {
            payMethods.clear();
        }
        // Base order is UnionPay, Alipay, WeChat at indices 0, 1 and 2; getPayActivityInfo writes
        // entries back to exactly these indices.
        payMethods.add(payMethod3);
        payMethods.add(payMethod1);
        payMethods.add(payMethod2);
        // Pre-authorization, when shown, is appended last: index 3, or 4 once phone pay is
        // inserted.
        checkPreLicensing(chargeAccountInput);
        // Shows the list at once; the SE query and the activity request below refresh it again
        // when they finish.
        notifyAdapter(payMethods);
        //获取支付活动信息
        getPayActivityInfo(chargeAccountInput);
        //获取手机pay支付类型
        PayUtils.getSEPayInfo(context, new UPQuerySEPayInfoCallback() {
            @Override
            public void onResult(String s, String s1, int i, Bundle bundle) {
                //s1是SE支付类型
                if (!s1.equalsIgnoreCase("02") && !s1.equalsIgnoreCase("25") &&
                        !s1.equalsIgnoreCase("27") && !s1.equalsIgnoreCase("04")) {

                } else {
                    payMethod4.setType(4);
                    payMethod4.setName("手机pay支付");
                    payMethod4.setPhonePayType(s1);
                    payMethod4.setSelected(0);
                    // Inserting at 1 shifts the rest, e.g. [UnionPay, Alipay, WeChat, pre-auth]
                    // becomes [UnionPay, phone pay, Alipay, WeChat, pre-auth]; set(0) just stores
                    // UnionPay again.
                    payMethods.set(0, payMethod3);
                    payMethods.add(1, payMethod4);
                }
                // Runs again now that payMethod4 may be in the list, so a cached choice of 4
                // selects phone pay and clears the Alipay fallback.
                getLastCheckPayMethod();
                notifyAdapter(payMethods);
            }

            @Override
            public void onError(String s, String s1, String s2, String s3) {
                // On failure the list stays without phone pay, but the selection event and the
                // refresh still happen.
                AppLog.e("phonePay:" + s + "," + s1 + "," + s2 + "," + s3);
                getLastCheckPayMethod();
                notifyAdapter(payMethods);
            }
        });
    }

    /**
     * The adapter is created once and the view receives it only on that first call; later calls
     * replace its data and redraw.
     */
    private void notifyAdapter(List<PayMethod> payMethods) {
        if (payMethodAdapter == null) {
            payMethodAdapter = new PayMethodAdapter();
            payMethodAdapter.setMethods(payMethods);
            if (view != null) {
                view.setAdapter(payMethodAdapter);
            }
        } else {
            payMethodAdapter.setMethods(payMethods);
            payMethodAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Entry point when the user confirms a method; the pay type and seType written into
     * chargeAccountInput here are read back in payByApi and navigatePayUI.
     */
    public void chargeByPayMethod(final ChargeAccountInput chargeAccountInput, PayMethod payMethod) {
        // A tap that isFastClick flags within the 2000 window gets a message and starts no
        // payment.
        if (ComUtility.isFastClick(2000)) {
            if (view != null) {
                view.showMessage("点击太频繁了");
            }
            return;
        }
        if (payMethod != null) {
            //上报SC
            Tools.reportDataToSC(context, chargeAccountInput, payMethod);
            //上报Analysys
            Tools.reportDataToAnalysys(context, chargeAccountInput, payMethod);
            if (chargeAccountInput == null) return;
            int payType = -1;
            // List type to API pay type: 1→1, 2→5, 3→2, 4→11 to 14 from the SE code; seType is
            // cleared for every type but phone pay.
            switch (payMethod.getType()) {
                case 1:
                    payType = 1;
                    chargeAccountInput.setPayType(payType);
                    chargeAccountInput.setSeType("");
                    payByApi(chargeAccountInput);
                    break;
                case 2:
                    payType = 5;
                    chargeAccountInput.setPayType(payType);
                    chargeAccountInput.setSeType("");
                    // WeChat is only attempted when PayUtils.checkWX passes; otherwise the user is
                    // asked to install or upgrade.
                    if (PayUtils.checkWX(context)) {
                        payByApi(chargeAccountInput);
                    } else {
                        if (view != null) {
                            view.showMessage("您未安装最新版本微信，不支持微信支付，请安装或升级微信版本");
                        }
                    }
                    break;
                case 3:
                    payType = 2;
                    chargeAccountInput.setPayType(payType);
                    chargeAccountInput.setSeType("");
                    payByApi(chargeAccountInput);
                    break;
                case 4:
                    // The SE code is kept in seType because navigatePayUI passes it on to
                    // payByUPSE; e.g. "02" gives payType 13 with seType "02".
                    String phonePayType = payMethod.getPhonePayType();
                    payType = getApiPhonePayType(phonePayType);
                    chargeAccountInput.setPayType(payType);
                    chargeAccountInput.setSeType(phonePayType);
                    payByApi(chargeAccountInput);
                    break;
                // Pre-authorization makes no API call here and leaves the input's pay type
                // unchanged; the event carries the input to its subscriber.
                case 5:
                    //点击预授权
                    BusManager.getBus().post(new ClickChargeByPayMethodEvent(chargeAccountInput));
                    break;
                default:
                    break;
            }

        } else {
            if (view != null) {
                view.showMessage("请选择支付方式");
            }
        }
    }


    //从缓存中获取选中的支付方式
    private void getLastCheckPayMethod() {
        // Marks the cached choice as selected and posts it as ClickPayMethodEvent. Only case 4
        // clears another flag (Alipay); other flags are reset in getAllPayMethod. A cached 4
        // selects phone pay only if it is in the list, otherwise Alipay. Any other value, such as
        // 5, posts a null method.
        int i = PayUtils.getCacheSelectPaythod(context);
        PayMethod lastedPayMethod = null;
        if (i == 1) {
            payMethod1.setSelected(1);
            lastedPayMethod = payMethod1;
        } else if (i == 2) {
            payMethod2.setSelected(1);
            lastedPayMethod = payMethod2;
        } else if (i == 3) {
            payMethod3.setSelected(1);
            lastedPayMethod = payMethod3;
        } else if (i == 4) {
            if (payMethods.contains(payMethod4)) {
                payMethod1.setSelected(0);
                payMethod4.setSelected(1);
                lastedPayMethod = payMethod4;
            } else {
                payMethod1.setSelected(1);
                lastedPayMethod = payMethod1;
            }
        }
        BusManager.getBus().post(new ClickPayMethodEvent(lastedPayMethod));
    }


    //检查是否显示预授权
    private void checkPreLicensing(ChargeAccountInput chargeAccountInput) {
        // Pre-authorization is offered only for charge type 2 with isShowPre set; a null input
        // adds nothing.
        if (chargeAccountInput != null) {
            if (chargeAccountInput.getChargeType() == 2) {
                //是否显示预授权
                if (chargeAccountInput.isShowPre()) {
                    payMethods.add(payMethod5);
                }
            }
        }
    }

    /**
     * Only charge type 4 fetches activity tips. Activity pay types differ from list types:
     * 1→UnionPay, 2→phone pay, 3→Alipay, 4→WeChat. Tips are stored on the shared entries, and each
     * set call writes the entry back to its expected slot.
     */
    private void getPayActivityInfo(ChargeAccountInput chargeAccountInput) {
        // Cleared first because getAllPayMethod does not reset payMethod4.
        payMethod4.setTips("");
        if (chargeAccountInput != null) {
            chargeType = chargeAccountInput.getChargeType();
            if (chargeType == 4) {
                String orderSeq = chargeAccountInput.getOrderSeq();
                model.getUnionPayActivityInfo(orderSeq, chargeAccountInput.getRealPayment())
                        .subscribe(new RxSubscribe<List<PayActivityInfo>>() {
                            @Override
                            protected void _onNext(List<PayActivityInfo> activityInfos) {
                                if (activityInfos != null && activityInfos.size() > 0) {
                                    for (PayActivityInfo payActivityInfo : activityInfos) {
                                        int payType = payActivityInfo.getPayType();
                                        String activityDesc = payActivityInfo.getActivityDesc();
                                        String activityInfo = payActivityInfo.getActivityInfo();
                                        if (payType == 1) {
                                            payMethod3.setTips(activityDesc);
                                            payMethod3.setTips2(activityInfo);
                                            if (payMethods.contains(payMethod3)) {
                                                payMethods.set(0, payMethod3);
                                            }
                                        } else if (payType == 2) {
                                            payMethod4.setTips(activityDesc);
                                            payMethod4.setTips2(activityInfo);
                                            if (payMethods.contains(payMethod4)) {
                                                payMethods.set(1, payMethod4);
                                            }
                                        } else if (payType == 3) {
                                            payMethod1.setTips(activityDesc);
                                            payMethod1.setTips2(activityInfo);
                                            // Alipay sits at index 2 when phone pay was inserted
                                            // first, otherwise at 1; which case applies depends on
                                            // whether the SE callback has already run when this
                                            // response arrives.
                                            if (payMethods.contains(payMethod4)) {
                                                payMethods.set(2, payMethod1);
                                            } else {
                                                payMethods.set(1, payMethod1);
                                            }
                                        } else if (payType == 4) {
                                            payMethod2.setTips(activityDesc);
                                            payMethod2.setTips2(activityInfo);
                                            if (payMethods.contains(payMethod4)) {
                                                payMethods.set(3, payMethod2);
                                            } else {
                                                payMethods.set(2, payMethod2);
                                            }
                                        }
                                    }
                                    // Refreshes only when some activity was returned; an empty
                                    // list or an error leaves the tips blank.
                                    notifyAdapter(payMethods);
                                }
                            }

                            @Override
                            protected void _onError(int code, String message) {

                            }
                        });

            }

        }
    }


    /**
     * Creates the server order for the prepared input and, on success, hands the result to
     * navigatePayUI. Charge type 1 goes through rechargeECoin, whose HttpResult wrapper signals
     * success with code 0. Every other charge type goes through chargeAccount, where status 0
     * means success.
     */
    private void payByApi(final ChargeAccountInput chargeAccountInput) {
        // A pay type of 0 or less, such as -1 from an unknown SE code, is refused before any
        // request is sent.
        if (chargeAccountInput == null || chargeAccountInput.getPayType() <= 0) {
            if (view != null) {
                view.showMessage("不支持的支付方式");
            }
            return;
        }
        if (chargeAccountInput.getChargeType() == 1) {
            model.rechargeECoin(chargeAccountInput).compose(fragment.<HttpResult<ChargeResult>>bindToLifecycle())
                    .subscribe(new RxSubscribe<HttpResult<ChargeResult>>() {
                        @Override
                        protected void _onNext(HttpResult<ChargeResult> chargeResultHttpResult) {
                            // The server's message replaces this default only when present.
                            String message = "连接失败";
                            if (chargeResultHttpResult.getMessage() != null) {
                                message = chargeResultHttpResult.getMessage();
                            }
                            if (chargeResultHttpResult.getCode() == 0) {
                                navigatePayUI(chargeAccountInput, chargeResultHttpResult.getData());
                            } else {
                                if (view != null) {
                                    view.showMessage(message);
                                }
                            }

                        }

                        @Override
                        protected void _onError(int code, String message) {
                            if (view != null) {
                                view.showMessage(message);
                            }
                        }
                    });
        } else {
            model.chargeAccount(chargeAccountInput).compose(fragment.<ChargeResult>bindToLifecycle())
                    .subscribe(new RxSubscribe<ChargeResult>() {
                        @Override
                        protected void _onNext(ChargeResult chargeResult) {
                            // For charge type 4 the order result is reported before its status is
                            // checked, and the error path reports a null result.
                            if (chargeAccountInput.getChargeType() == 4) {
                                Tools.reportPayData(context, chargeResult, chargeAccountInput);
                            }
                            String message = "连接失败";
                            if (chargeResult != null) {
                                if (chargeResult.getMessage() != null) {
                                    message = chargeResult.getMessage();
                                }
                                if (chargeResult.getStatus() == 0) {
                                    navigatePayUI(chargeAccountInput, chargeResult);
                                } else {
                                    if (view != null) {
                                        view.showMessage(message);
                                    }
                                }
                            } else {
                                if (view != null) {
                                    view.showMessage("连接失败");
                                }
                            }

                        }

                        @Override
                        protected void _onError(int code, String message) {
                            if (chargeAccountInput.getChargeType() == 4) {
                                Tools.reportPayData(context, null, chargeAccountInput);
                            }
                            if (view != null) {
                                view.showMessage("连接失败");
                            }
                        }
                    });
        }
    }

    /**
     * Maps an SE code to the API pay type, e.g. "27"→14 and "25"→11; any other code, including
     * null, gives -1, which payByApi refuses.
     */
    private int getApiPhonePayType(String payType) {
        int i = -1;
        if ("02".equalsIgnoreCase(payType)) {
            i = 13;
        } else if ("04".equalsIgnoreCase(payType)) {
            i = 12;
        } else if ("27".equalsIgnoreCase(payType)) {
            i = 14;
        } else if ("25".equalsIgnoreCase(payType)) {
            i = 11;
        }
        return i;
    }

    /**
     * Launches the SDK flow for the pay type set in chargeByPayMethod: 1, 5, 2, or 11 to 14.
     * additionalInfo is the SDK payload and tradeSeq identifies the order in events.
     * PaySuccessEvent carries charge type, trade sequence, 0 for success or -1 for failure, and
     * pay type. reportPayResult uses 1 for success, 2 for failure and 3 for cancel.
     */
    private void navigatePayUI(final ChargeAccountInput chargeAccountInput, ChargeResult chargeResult) {
        final String TradeSeq = chargeResult.getTradeSeq();
        String payInfo = chargeResult.getAdditionalInfo();
        final int payType = chargeAccountInput.getPayType();
        final String seType = chargeAccountInput.getSeType();
        final int chargeType = chargeAccountInput.getChargeType();
        if (payType == 1) {
            PayUtils.payByALI(context, payInfo, new PayCallback() {
                @Override
                public void onResp(BaseResp resp) {

                }

                @Override
                public void onALIPayResult(Map<String, String> resultMap) {
                    PayResult payResult = new PayResult(resultMap);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();

                    // Only result status "9000" counts as success; any other status posts a
                    // failure event and reports 2 together with the raw status.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        //支付成功,发送支付成功通知
                        BusManager.getBus().post(new PaySuccessEvent(chargeType, TradeSeq, 0, payType));
                        //上报支付信息
                        if (chargeType == 4) {
                            Tools.reportPayResult(context, chargeAccountInput, "", 1, resultStatus);
                        }

                    } else {
                        //支付失败，发送支付失败通知
                        BusManager.getBus().post(new PaySuccessEvent(chargeType, TradeSeq, -1, payType));
                        //上报支付信息
                        if (chargeType == 4) {
                            Tools.reportPayResult(context, chargeAccountInput, "", 2, resultStatus);
                        }

                    }

                }

                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {

                }
            });
        } else if (payType == 5) {
            PayUtils.payByWX(context, payInfo, chargeType, new PayCallback() {
                @Override
                public void onResp(BaseResp resp) {
                    // Here the charge type comes from the response's extData rather than the
                    // input; payFrom stays -1 when extData is missing or empty, so no report is
                    // sent, and non-numeric text makes Integer.valueOf throw.
                    PayResp payResp = null;
                    if (resp instanceof PayResp) {
                        payResp = (PayResp) resp;
                    }
                    int payFrom = -1;
                    if (payResp != null && payResp.extData != null && !payResp.extData.isEmpty()) {
                        payFrom = Integer.valueOf(payResp.extData);
                    }
                    // Only responses of type 5 are handled: errCode 0 posts success, -1 posts
                    // failure, -2 only reports a cancel with no event, and other codes are
                    // ignored.
                    if (resp.getType() == 5) {
                        //微信支付回调
                        if (resp.errCode == 0) {
                            //支付成功,发送支付成功通知
                            BusManager.getBus().post(new PaySuccessEvent(payFrom, TradeSeq, 0, payType));
                            //上报支付信息
                            if (payFrom == 4) {
                                Tools.reportPayResult(context, chargeAccountInput, "", 1, "");
                            }
                        } else if (resp.errCode == -1) {
                            //支付失败，发送支付失败通知
                            BusManager.getBus().post(new PaySuccessEvent(payFrom, TradeSeq, -1, payType));
                            //上报支付信息
                            if (payFrom == 4) {
                                Tools.reportPayResult(context, chargeAccountInput, "", 2, "-1");
                            }
                        } else if (resp.errCode == -2) {
                            //上报支付信息
                            if (payFrom == 4) {
                                Tools.reportPayResult(context, chargeAccountInput, "", 3, "-2");
                            }
                        }
                    }
                }

                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {

                }

                @Override
                public void onALIPayResult(Map<String, String> resultMap) {

                }
            });
        } else if (payType == 2) {
            // UnionPay needs a non-empty trade sequence; without one nothing is launched and no
            // message is shown.
            if (TradeSeq != null && !TradeSeq.isEmpty()) {
                int state = PayUtils.payByUP(context, TradeSeq, payInfo, new PayCallback() {
                    @Override
                    public void onResp(BaseResp resp) {

                    }

                    @Override
                    public void onALIPayResult(Map<String, String> resultMap) {

                    }

                    @Override
                    public void onActivityResult(int requestCode, int resultCode, Intent data) {
                        // The outcome comes from the "pay_result" extra, compared ignoring case;
                        // an unknown value keeps the error message with no event or report, and a
                        // missing bundle shows nothing.
                        if (data == null) return;
                        //支付返回
                        String msg = "支付错误";
                        Bundle bundle = data.getExtras();
                        if (bundle != null) {
                            String result = bundle.getString("pay_result");
                            if ("success".equalsIgnoreCase(result)) {
                                //支付成功
                                msg = "支付成功";
                                //支付成功,发送支付成功通知
                                BusManager.getBus().post(new PaySuccessEvent(chargeType, TradeSeq, 0, payType));
                                //上报支付信息
                                if (chargeType == 4) {
                                    Tools.reportPayResult(context, chargeAccountInput, "", 1, "");
                                }
                            } else if ("fail".equalsIgnoreCase(result)) {
                                //支付失败
                                msg = "支付失败";
                                //支付失败，发送支付失败通知
                                BusManager.getBus().post(new PaySuccessEvent(chargeType, TradeSeq, -1, payType));
                                //上报支付信息
                                if (chargeType == 4) {
                                    Tools.reportPayResult(context, chargeAccountInput, "", 2, "");
                                }
                            } else if ("cancel".equalsIgnoreCase(result)) {
                                //取消支付
                                msg = "支付取消";
                                if (chargeType == 4) {
                                    Tools.reportPayResult(context, chargeAccountInput, "", 3, "");
                                }
                            }
                            if (view != null) {
                                view.showMessage(msg);
                            }

                        }

                    }
                });
                //银联支付控件未安装
                if (state == -1) {
                    if (view != null) {
                        view.showMessage("手机终端尚未安装银联支付控件，需要先安装支付控件");
                    }
                }
            }

        } else if (payType == 13 || payType == 12 || payType == 14 || payType == 11) {
            // Codes 11 to 14 get the same result handling as UnionPay, with seType passed through
            // to payByUPSE; no install state is checked here.
            if (TradeSeq != null && !TradeSeq.isEmpty()) {
                PayUtils.payByUPSE(context, seType, TradeSeq, payInfo, new PayCallback() {
                    @Override
                    public void onResp(BaseResp resp) {

                    }

                    @Override
                    public void onALIPayResult(Map<String, String> resultMap) {

                    }

                    @Override
                    public void onActivityResult(int requestCode, int resultCode, Intent data) {
                        // As in the UnionPay branch, success and fail post events, cancel only
                        // reports, and charge type 4 reports every outcome.
                        if (data == null) return;
                        //支付返回
                        String msg = "支付错误";
                        Bundle bundle = data.getExtras();
                        if (bundle != null) {
                            String result = bundle.getString("pay_result");
                            if ("success".equalsIgnoreCase(result)) {
                                //支付成功
                                msg = "支付成功";
                                //支付成功,发送支付成功通知
                                BusManager.getBus().post(new PaySuccessEvent(chargeType, TradeSeq, 0, payType));
                                //上报支付信息
                                if (chargeType == 4) {
                                    Tools.reportPayResult(context, chargeAccountInput, "", 1, "");
                                }
                            } else if ("fail".equalsIgnoreCase(result)) {
                                //支付失败
                                msg = "支付失败";
                                //支付失败，发送支付失败通知
                                BusManager.getBus().post(new PaySuccessEvent(chargeType, TradeSeq, -1, payType));
                                //上报支付信息
                                if (chargeType == 4) {
                                    Tools.reportPayResult(context, chargeAccountInput, "", 2, "");
                                }
                            } else if ("cancel".equalsIgnoreCase(result)) {
                                //取消支付
                                msg = "支付取消";
                                if (chargeType == 4) {
                                    Tools.reportPayResult(context, chargeAccountInput, "", 3, "");
                                }
                            }
                            if (view != null) {
                                view.showMessage(msg);
                            }

                        }

                    }
                });
            }

        }

    }
}
