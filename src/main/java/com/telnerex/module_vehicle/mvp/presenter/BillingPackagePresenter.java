/*
 * Turns a list of fee packages into the rows of a list adapter and the basic-price header, and
 * builds price strings whose amounts are colored. getChargingPackage works out each package's fee
 * type, remembers the basic package and filters the rows. It then pushes the rows through
 * notifyDataAdapter and hands the basic package to the view. dataList, adapter and basicFeePackage
 * are shared between these calls and persist from one call to the next.
 */
package com.telnerex.module_vehicle.mvp.presenter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.FeePackage;
import com.telnerex.module_vehicle.R;
import com.telnerex.module_vehicle.adapter.BillingPackageAdapter;
import com.telnerex.module_vehicle.mvp.view.BillingPackageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingPackagePresenter extends BasePresenter<BillingPackageView> {
    private Context context;
    private BillingPackageAdapter adapter;
    private List<FeePackage> dataList = new ArrayList<>();
    private FeePackage basicFeePackage = new FeePackage();
    /**
     * Scratch map from each amount string to its "start,end" character range, cleared and refilled
     * on every getSpannableText call. Duplicate amounts share one key, so only the first
     * occurrence of a repeated amount is colored.
     */
    Map<String, String> priceNum = new HashMap<>();


    public BillingPackagePresenter(Context context) {
        this.context = context;
    }

    public void getChargingPackage(List<FeePackage> packageList,boolean isClick) {
        List<FeePackage> feePackages = new ArrayList<>();
        for (int i = 0; i < packageList.size(); i++) {
            FeePackage feePackage=packageList.get(i);
            int pricePackageType = packageList.get(i).getPricePackageType();
            int packageType = packageList.get(i).getPackageType();
            // The fee type is copied only when exactly one of the two type fields is nonzero. When
            // both are zero or both are nonzero, the package keeps the fee type it already had.
            // The objects in the caller's list are modified in place.
            if (pricePackageType != 0 && packageType == 0)
                feePackage.setFeeType(pricePackageType);
            else if (pricePackageType == 0 && packageType != 0)
                feePackage.setFeeType(packageType);
            // Fee type 1 marks the basic package. If several packages match, the last one in the
            // list wins; if none match, the previous basic package (or the initial empty one) is
            // kept.
            if (feePackage.getFeeType() == 1){
                basicFeePackage = feePackage;
                if(packageList!=null && packageList.size()==1 && view!=null){
                    view.goneLine();
                }
            }
            // With isClick every package becomes a row; otherwise the basic package is left out of
            // the rows and reaches the view only through setBasicPriceView.
            if(isClick) {
                feePackages.add(feePackage);
            }else {
                if (feePackage.getFeeType() != 1)
                    feePackages.add(feePackage);
            }
        }
        dataList = feePackages;
        notifyDataAdapter(isClick);
        if(view!=null)
            view.setBasicPriceView(basicFeePackage);
    }

    private void notifyDataAdapter(boolean isClick) {
        // The adapter is built once and passed to the view only when it is created; later calls
        // reuse it and just swap its data.
        if (adapter == null) {
            adapter = new BillingPackageAdapter(context);
            if(view!=null)
                view.setAdapter(adapter);
        }
        adapter.changeData(dataList,isClick);
        adapter.notifyDataSetChanged();

    }

    public SpannableString getSpannableText(String numb, String str) {
        if (TextUtils.isEmpty(numb) && TextUtils.isEmpty(str)) {
            return new SpannableString("");
        } else {
            priceNum.clear();
            String[] num = numb.split(",");
            String series = "" + str;
            // Each comma-separated value fills one %s in order, so numb "10,20" with str
            // "A%s元B%s元" gives "A10元B20元". Fewer values than placeholders makes String.format
            // throw.
            String s = String.format(series, num);
            for (int i = 0; i < num.length; i++) {
                // Each amount is located by searching for it followed by 元, and the span covers
                // only the digits. In "A10元B20元" the value 10 maps to 1,3 and 20 maps to 5,7. An
                // amount not followed by 元 gets start -1.
                int index = s.indexOf(num[i].toString() + "元");
                String start = "" + (s.indexOf(num[i].toString() + "元"));
                String end = "" + (index + num[i].toString().length());
                priceNum.put(num[i].toString(), start + "," + end);

            }

            SpannableString ss = new SpannableString(s);
            //要替换的内容的长度 需要转int
            for (Map.Entry<String, String> entry : priceNum.entrySet()) {
                String numbs=entry.getValue();
                String[] bounds=numbs.split(",");
                // Entries whose amount was not found (start -1) are skipped, so setSpan is never
                // given a negative index.
                if (Integer.parseInt(bounds[0]) < 0) continue;
                ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_title))
                        , Integer.parseInt(bounds[0])
                        , Integer.parseInt(bounds[1])
                        , Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            return ss;
        }

    }

}
