/*
 * Polls the order's fee detail every 60 seconds and fills the view each time. It shows the amount
 * block with the cost time split into hours and minutes, the fee item list, and a package section
 * whose title depends on how many packages were returned. The interval handle and a composite of
 * per-tick request subscribers are shared with closeQueryAmountDetail, which stops both.
 * queryOrderRealFeeDetail overwrites the handle without closing first, so callers must close an
 * earlier loop before starting another.
 */
package com.telnerex.module_order.mvp.presenter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;

import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.CostDetailInfo;
import com.telnerex.module_base.entity.FeePackage;
import com.telnerex.module_order.fragment.CostDetailsFragment;
import com.telnerex.module_order.mvp.model.OrderModel;
import com.telnerex.module_order.mvp.view.CostDetailsView;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class CostDetailsPresenter extends BasePresenter<CostDetailsView> {
    private Context context;
    private OrderModel orderModel;
    private CostDetailsFragment fragment;
    private CompositeDisposable compositeAmountDisposable;
    private Disposable amountDisposable;
    /**
     * Scratch map of number to "start,end" offsets, used only by getSpannableText and cleared on
     * each call.
     */
    private Map<String, String> priceNum = new HashMap<>();

    public CostDetailsPresenter(Context context, CostDetailsFragment costDetailsFragment) {
        this.context = context;
        this.fragment = costDetailsFragment;
        orderModel = new OrderModel(context);
        compositeAmountDisposable = new CompositeDisposable();

    }


    public void queryOrderRealFeeDetail(final String orderSeq){
        // No schedulers are set here. Observable.interval runs on RxJava's computation scheduler
        // by default, so each tick's accept runs there. The first tick fires immediately, then
        // every 60 seconds.
        amountDisposable = Observable.interval(0,60, TimeUnit.SECONDS)
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        RxSubscribe<CostDetailInfo> subscribe = new RxSubscribe<CostDetailInfo>() {
                            @Override
                            protected void _onNext(CostDetailInfo data) {
                                // A null result changes nothing. Otherwise, amount info is set
                                // only when the view is present.
                                if(data!=null){
                                    //显示费用信息
                                    if(view!=null)
                                            setAmountView(data);
                                        // Unlike the use-car presenter, the item adapter is set
                                        // for any non-null list, including an empty one.
                                        if (data.getFeeItemList() != null) {
                                            if (view != null)
                                                view.setCostFeeItemAdapter(data.getFeeItemList());
                                        }
                                        //显示套餐信息
                                    if (data.getFeePackageList() != null) {
                                        // Exactly one package is shown under the "已选计费" title
                                        // through the package adapter. More than one goes under
                                        // "已选套餐" through setFeePackageView. An empty list shows no
                                        // package section.
                                        if (data.getFeePackageList().size() == 1) {
                                                if (view != null) {
                                                    view.showStandardView("已选计费");
                                                    view.setCostFeePackageAdapter(data.getFeePackageList());
                                                }
                                            } else if (data.getFeePackageList().size() > 1) {
                                                if (view != null) {
                                                    view.showStandardView("已选套餐");
                                                    setFeePackageView(data.getFeePackageList());
                                                }
                                            }
                                        }
                                }
                            }

                            @Override
                            protected void _onError(int code, String message) {
                                if(view!=null)
                                    view.showMessage(message);
                            }
                        };
                        // Registered so that closeQueryAmountDetail can cancel a request still in
                        // flight.
                        compositeAmountDisposable.add(subscribe);
                        orderModel.queryOrderRealFeeDetail(orderSeq)
                                .compose(fragment.bindToLifecycle())
                                .subscribe(subscribe);
                    }
                });
    }

    /**
     * Stops the loop and clears the in-flight requests. The composite stays usable for a later
     * poll.
     */
    public void closeQueryAmountDetail(){
        if(amountDisposable!=null) {
            amountDisposable.dispose();
            amountDisposable = null;
        }

        if(compositeAmountDisposable!=null){
            compositeAmountDisposable.clear();
        }
    }

    private void setFeePackageView(List<FeePackage> feePackageList) {
    }

    /**
     * costTime is read as minutes and split with /60 and %60. Minutes are always zero-padded to
     * two digits, since all four branches pad the same way. The hour and its "时" unit are filled
     * only when the hour is above zero. Examples: 125 gives "02","时","05"; 45 gives "","","45"; 0
     * gives "","","00".
     */
    private void setAmountView(CostDetailInfo costDetailInfo) {
        if (costDetailInfo != null) {
            try {
                int time = costDetailInfo.getCostTime();
                int hour = time / 60;
                int min = time % 60;
                String strHour = "";
                String strHourDw = "";
                String strMin = "";
                if (hour > 0 && min > 0) {
                    String strMinStr = "" + min;
                    if (strMinStr.length() == 1) {
                        strMinStr = "0" + strMinStr;
                    }
                    strMin = strMinStr;
                } else if (hour <= 0 && min > 0) {
                    String strMinStr = "" + min;
                    if (strMinStr.length() == 1) {
                        strMinStr = "0" + strMinStr;
                    }
                    strMin = strMinStr;
                } else if (hour > 0 && min <= 0) {
                    String strMinStr = "" + min;
                    if (strMinStr.length() == 1) {
                        strMinStr = "0" + strMinStr;
                    }
                    strMin = strMinStr;
                } else if (hour <= 0 && min <= 0) {
                    String strMinStr = "" + min;
                    if (strMinStr.length() == 1) {
                        strMinStr = "0" + strMinStr;
                    }
                    strMin = strMinStr;
                }
                // The hour is padded only when it has one digit: 6000 minutes gives "100"
                // unchanged.
                if (hour > 0) {
                    String strHourStr = "" + hour;
                    if (strHourStr.length() == 1)
                        strHourStr = "0" + strHourStr;
                    strHour = strHourStr;
                    strHourDw = "时";
                }
                if(view!=null)
                view.setAmountInfo(costDetailInfo.getPackageStatus(), costDetailInfo.getAmount(), strHour
                        , strHourDw, strMin, costDetailInfo.getStopReduceAmount(), costDetailInfo.getReturnAmount(), costDetailInfo.getCrossRegionFee(), costDetailInfo.getCrossRegionFeeDesc());
            } catch (Exception e) {
                e.printStackTrace();
                if(view!=null)
                    view.hideProgressDialog();
            }
        }
    }

    /*
      * 设置字体样式
      * */
    private SpannableString getSpannableText(String numm,String name) {
        // Same matching as the other presenters, but only "元" suffixes are searched and only bold
        // is applied, with no size change. There is also no early return for empty input. Example:
        // template "%s元" with numm "12" gives "12元", bold over 0..2.
        priceNum.clear();
        String[] num = numm.split(",");
        String contects = String.format("" + name, num);
        for (int i = 0; i < num.length; i++) {

            String start = "" + contects.indexOf(num[i].toString() + "元");
            String end = "" + (contects.indexOf(num[i].toString() + "元") + num[i].toString().length());
            priceNum.put(num[i].toString(), start + "," + end);
        }
        SpannableString ss = new SpannableString(contects);
        for (Map.Entry<String, String> entry : priceNum.entrySet()) {
            String[] range = entry.getValue().split(",");
            // Numbers not found with the "元" suffix are skipped.
            if (Integer.parseInt(range[0]) < 0) continue;
            StyleSpan sizeSpan = new StyleSpan(Typeface.BOLD);
            ss.setSpan(sizeSpan, Integer.parseInt(range[0]), Integer.parseInt(range[1]), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

}
