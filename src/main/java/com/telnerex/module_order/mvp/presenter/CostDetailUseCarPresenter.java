/*
 * Polls the order's live fee detail every 60 seconds and pushes each result to the view. It also
 * sends a new charging mode to the server and, once the server accepts it, restarts polling with
 * that mode. A helper builds text in which the numbers inside a template are shown larger and
 * bold. Polling state lives in two fields: the interval handle, and a composite that holds each
 * tick's request subscriber. closeQueryAmountDetail tears both down, and queryOrderRealFeeDetail
 * calls it first, so at most one poll loop runs. Every request is bound to the fragment's
 * lifecycle.
 */
package com.telnerex.module_order.mvp.presenter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;

import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.CostDetailInfo;
import com.telnerex.module_base.entity.FeeItemList;
import com.telnerex.module_order.fragment.CostDetailUseCarFragment;
import com.telnerex.module_order.mvp.model.OrderModel;
import com.telnerex.module_order.mvp.view.CostDetailUseCarView;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class CostDetailUseCarPresenter extends BasePresenter<CostDetailUseCarView> {

    private Context context;
    /**
     * Scratch map from each number string to its "start,end" character offsets, cleared at the
     * start of every getSpannableText call. A number that appears twice in the list collapses to
     * one key, so only its first occurrence in the text gets styled.
     */
    private Map<String, String> priceNum = new HashMap<>();
    private OrderModel orderModel;
    private CostDetailUseCarFragment fragment;
    /**
     * Handle of the running interval loop; null when no loop is active.
     */
    private Disposable amountDisposable;
    /**
     * Holds the subscriber of every request issued by a tick, so closeQueryAmountDetail can cancel
     * requests that are still in flight.
     */
    private CompositeDisposable compositeAmountDisposable;

    public CostDetailUseCarPresenter(Context context, CostDetailUseCarFragment costDetailsFragment) {
        this.context = context;
        this.fragment = costDetailsFragment;
        orderModel = new OrderModel(context);
        compositeAmountDisposable = new CompositeDisposable();
    }

    public void queryOrderRealFeeDetail(final String orderSeq, final int chooseMode){
        // Cancels any earlier loop and pending requests first. Calling again, as updateChooseMode
        // does after a mode change, therefore replaces the polling instead of stacking a second
        // loop.
        closeQueryAmountDetail();
        // The first tick fires at once (delay 0), then every 60 seconds. Ticks are delivered on
        // the main thread, and each tick starts a new fee request with the same orderSeq and
        // chooseMode.
        amountDisposable = Observable.interval(0,60, TimeUnit.SECONDS)
               .subscribeOn(Schedulers.io())
               .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // A fresh subscriber is built for each tick and registered in the
                        // composite before subscribing, so a request can be cancelled while it is
                        // still running.
                        RxSubscribe<CostDetailInfo> subscribe = new RxSubscribe<CostDetailInfo>() {
                            @Override
                            protected void _onNext(CostDetailInfo data) {
                                // The view may be null, for example after detaching; the result is
                                // then dropped.
                                if(data!=null&& view!=null){
                                    view.initData(data);
                                    List<FeeItemList> itemLists = data.getFeeItemList();
                                    // The item adapter is refreshed only for a non-empty list; a
                                    // null or empty list leaves the previously shown items in
                                    // place.
                                    if(itemLists!=null&&itemLists.size()>0) {
                                        view.notifyItemAdapter(itemLists);
                                    }
                                }
                            }

                            @Override
                            protected void _onError(int code, String message) {
                                if(view!=null)
                                    view.showMessage(message);
                            }
                        };
                        compositeAmountDisposable.add(subscribe);
                        orderModel.queryOrderRealFeeDetail(orderSeq,chooseMode)
                                .compose(fragment.bindToLifecycle())
                               .subscribeOn(Schedulers.io())
                               .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(subscribe);
                    }
                });
    }

    /**
     * Shows a progress dialog while the new mode is sent. On acceptance, polling restarts with the
     * new mode.
     */
    public void updateChooseMode(final String orderSeq, final int chooseMode){
        if(view!=null)
            view.showProgressDialog("");
        orderModel.updateChooseMode(orderSeq, chooseMode)
                .compose(fragment.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscribe<HttpResult<Void>>() {
                    @Override
                    protected void _onNext(HttpResult<Void> data) {
                        // Code 0 is success. Any other code, or a null result, makes resetCheck
                        // revert the selection in the view and shows the server's message when
                        // there is one. The dialog is hidden after either branch.
                        if(data!=null&&data.getCode()==0){
                            queryOrderRealFeeDetail(orderSeq, chooseMode);
                        }else {
                            if(view!=null) {
                                view.resetCheck();
                                if(data!=null)
                                    view.showMessage(data.getMessage());
                            }
                        }

                        if(view!=null)
                            view.hideProgressDialog();
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        // A transport or parse error also reverts the selection, so the UI does
                        // not show a mode the server never stored.
                        if(view!=null) {
                            view.resetCheck();
                            view.hideProgressDialog();
                            view.showMessage(message);
                        }
                    }
                });
    }

    /*
     * 设置字体样式
     * */
    public SpannableString getSpannableText(int mode,String numm,String name) {
        // Returns empty text only when both inputs are empty. name is a format template, and numm
        // is a comma-separated list whose items fill its %s placeholders in order.
        if(TextUtils.isEmpty(numm)&&TextUtils.isEmpty(name)){
            return new SpannableString("");
        }
        priceNum.clear();
        String[] num = numm.split(",");
        // Example: name "Pay %s元, save %s元" with numm "30,5" gives "Pay 30元, save 5元". "30元" is
        // found at 4, so its range is 4..6, covering "30" without the suffix; "5元" gives 14..15.
        String contects = String.format("" + name, num);
        for (int i = 0; i < num.length; i++) {
            // Mode 4 looks for each number followed by "折", and every other mode looks for it
            // followed by "元". The suffix takes part only in the search; it is left out of the
            // styled range.
            if(mode==4){
                // When the suffixed number is absent, indexOf returns -1 and the stored start is
                // negative. The second loop skips such entries.
                String start = "" + contects.indexOf(num[i].toString() + "折");
                String end = "" + (contects.indexOf(num[i].toString() + "折") + num[i].toString().length());
                priceNum.put(num[i].toString(), start + "," + end);
            }else {
                String start = "" + contects.indexOf(num[i].toString() + "元");
                String end = "" + (contects.indexOf(num[i].toString() + "元") + num[i].toString().length());
                priceNum.put(num[i].toString(), start + "," + end);
            }
        }
        SpannableString ss = new SpannableString(contects);
        for (Map.Entry<String, String> entry : priceNum.entrySet()) {
            String[] range = entry.getValue().split(",");
            if (Integer.parseInt(range[0]) < 0) {
                continue;
            }
            StyleSpan sizeSpan = new StyleSpan(Typeface.BOLD);
            // The bold span uses EXCLUSIVE_EXCLUSIVE, so text inserted at either edge is not
            // bolded. The 18dip size span below is INCLUSIVE_EXCLUSIVE, so text inserted at its
            // start takes the larger size.
            ss.setSpan(sizeSpan, Integer.parseInt(range[0]), Integer.parseInt(range[1]), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(18, true);//第二个参数boolean dip，如果为true，表示前面的字体大小单位为dip，否则为像素。
            ss.setSpan(absoluteSizeSpan, Integer.parseInt(range[0]), Integer.parseInt(range[1]), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    /**
     * Safe to call repeatedly. The composite is cleared rather than disposed, which in RxJava
     * disposes its contents but keeps it usable for the next queryOrderRealFeeDetail.
     */
    public void closeQueryAmountDetail(){
        if(amountDisposable!=null){
            amountDisposable.dispose();
            amountDisposable = null;
        }

        if(compositeAmountDisposable!=null){
            compositeAmountDisposable.clear();
        }
    }
}
