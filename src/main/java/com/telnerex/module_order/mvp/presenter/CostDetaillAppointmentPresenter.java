/*
 * Loads the order's fee detail once per call and spreads it across the view: package list, service
 * amount, and best-amount recommendation with its matching choose mode. Unlike the polling
 * presenters, it keeps no disposable state; the single request is tied to the fragment's
 * lifecycle. getSpannableText builds template text in which listed numbers are enlarged and
 * bolded, using the shared priceNum scratch map.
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
import com.telnerex.module_order.fragment.CostDetaillAppointmentFragment;
import com.telnerex.module_order.mvp.model.OrderModel;
import com.telnerex.module_order.mvp.view.CostDetaillAppointmentView;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

import java.util.HashMap;
import java.util.Map;

public class CostDetaillAppointmentPresenter extends BasePresenter<CostDetaillAppointmentView> {

    private Context context;
    private Map<String, String> priceNum = new HashMap<>();
    private OrderModel orderModel;
    private CostDetaillAppointmentFragment fragment;

    public CostDetaillAppointmentPresenter(Context context, CostDetaillAppointmentFragment costDetaillAppointmentFragment) {
        this.context = context;
        this.fragment = costDetaillAppointmentFragment;
        orderModel = new OrderModel(context);
    }

    /**
     * One request per call with no polling. The choose value is forwarded unchanged to the model.
     */
    public void queryOrderRealFeeDetail(String orderSeq, int choose){
        RxSubscribe<CostDetailInfo> subscribe = new RxSubscribe<CostDetailInfo>() {
            @Override
            protected void _onNext(CostDetailInfo data) {
                // Nothing is shown when the view is gone. Each setter is also skipped when data is
                // null.
                if(view!=null){
                    if(data!=null)
                        view.setFeePackageData(data.getFeePackageList());
                    //加载明细数据
                    if(data!=null)
                        view.setServiceAmount(data);
                    if(data!=null&&data.getBestAmount()!=null) {
                        // A best amount with packageType 1 selects choose mode 2; any other type
                        // selects mode 1. The best-amount view is then filled in either case, and
                        // is skipped entirely when no best amount is present.
                        if(data.getBestAmount().getPackageType()!=1) {
                            view.isChooseMode(1);
                        }else {
                            view.isChooseMode(2);
                        }
                        view.setBestAmountView(data.getBestAmount());
                    }
                }
            }

            @Override
            protected void _onError(int code, String message) {
                if(view!=null)
                    view.showMessage(message);
            }
        };
        orderModel.queryOrderRealFeeDetail(orderSeq,choose)
                .compose(fragment.bindToLifecycle())
                .subscribe(subscribe);
    }

    /*
     * 设置字体样式
     * */
    public SpannableString getSpannableText(int mode,String numm,String name) {
        // Empty text is returned only when both the values list and the template are empty.
        if(TextUtils.isEmpty(numm)&&TextUtils.isEmpty(name)){
            return new SpannableString("");
        }
        priceNum.clear();
        String[] num = numm.split(",");
        // Example in mode 4: template "Enjoy %s折" with numm "8.5" gives "Enjoy 8.5折". "8.5折" is
        // found at 6, so the range is 6..9, which bolds and enlarges "8.5" only.
        String contects = String.format("" + name, num);
        for (int i = 0; i < num.length; i++) {
            if(mode==4){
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
            // Skips numbers whose suffixed form does not occur in the formatted text, where
            // indexOf returned -1.
            if (Integer.parseInt(range[0]) < 0) continue;
            StyleSpan sizeSpan = new StyleSpan(Typeface.BOLD);
            ss.setSpan(sizeSpan, Integer.parseInt(range[0]), Integer.parseInt(range[1]), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(18, true);//第二个参数boolean dip，如果为true，表示前面的字体大小单位为dip，否则为像素。
            // Uses the same spans as the use-car presenter: bold with exclusive edges, and 18 dip
            // with an inclusive start.
            ss.setSpan(absoluteSizeSpan, Integer.parseInt(range[0]), Integer.parseInt(range[1]), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }
}
