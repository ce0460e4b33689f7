/*
 * Feeds a ListView with at most ten fee packages plus a button that opens the full list. setDate
 * truncates the list, keeps a second list for that button and refreshes, then getView fills a
 * cached ViewHolder for each row. Package type 1 rows keep their place in the count but are
 * hidden, type 2 rows show a time note, and type 4 prices are styled by the "折" helper while other
 * types use the "元" helper. Both helpers share the priceNum map, so each clears it before use.
 */
package com.telnerex.module_vehicle.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnerex.module_base.entity.FeePackage;
import com.telnerex.module_base.event.StartFragmentFromCarMain;
import com.telnerex.module_vehicle.R;
import com.telnerex.module_vehicle.fragment.BillingPackageFragment;
import com.telnerex.mylibrary.event.BusManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarPriceAdapter extends BaseAdapter {

    /**
     * Starts empty so getCount and getView work before setDate is called.
     */
    private List<FeePackage> feePackageList = new ArrayList<>();
    private List<FeePackage> feePackageOldList = new ArrayList<>();
    private LayoutInflater mInflater = null;
    /**
     * Holds the holder of the row currently being bound; it only has meaning during a getView
     * call.
     */
    private ViewHolder viewHolder = null;
    private int mPosition = 0;
    /**
     * Scratch map from a price string to its "start,end" offsets, shared by both span helpers.
     */
    Map<String, String> priceNum = new HashMap<String, String>();
    private Context context;


    public CarPriceAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        this.context = context;

    }

    /**
     * subList keeps a view of the caller's first ten items rather than a copy; with 15 packages,
     * 10 are shown, while the second list is kept whole for the more button.
     */
    public void setDate(List<FeePackage> feePackageList, List<FeePackage> feePackageOldList) {
        //最多显示10条
        if (feePackageList.size() > 10) {
            this.feePackageList = feePackageList.subList(0, 10);
        } else {
            this.feePackageList = feePackageList;
        }
        this.feePackageOldList = feePackageOldList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return feePackageList.size();
    }

    @Override
    public Object getItem(int position) {
        return feePackageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setSelectedPosition(int position) {
        mPosition = position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row inflates the layout and stores its views in the tag; a recycled row reads them
        // back instead of calling findViewById again.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_price_package, null);
            viewHolder.ry_package = (LinearLayout) convertView.findViewById(R.id.ry_package);
            viewHolder.order_coupos_dot_img = (ImageView) convertView.findViewById(R.id.order_coupos_dot_img);
            viewHolder.tv_feeTitle = (TextView) convertView.findViewById(R.id.tv_feeTitle);
            viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            viewHolder.tv_reduce_amount = (TextView) convertView.findViewById(R.id.tv_reduce_amount);
            viewHolder.package_time = (TextView) convertView.findViewById(R.id.package_time);
            viewHolder.view_line = convertView.findViewById(R.id.view_line);
            viewHolder.more_fee = (TextView) convertView.findViewById(R.id.more_fee);
            viewHolder.tv_best_price = (TextView) convertView.findViewById(R.id.tv_best_price);
            convertView.setTag(viewHolder);
        } else {

            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Type 1 rows still take a list position; only their content block is hidden.
        if (feePackageList.get(position).getPackageType() != 1) {
            viewHolder.tv_feeTitle.setText(feePackageList.get(position).getAppDisplayName());
            if (feePackageList.get(position).getIsBest() == 1) {
                viewHolder.tv_best_price.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tv_best_price.setVisibility(View.GONE);
            }
            if (feePackageList.get(position).getPackageType() == 2) {
                viewHolder.package_time.setText(feePackageList.get(position).getPackageTimeDesc());
                viewHolder.package_time.setVisibility(View.VISIBLE);
            } else {
                viewHolder.package_time.setVisibility(View.GONE);
            }
            // Type 4 prices are located before "折", other types before "元". An empty price or
            // description clears the text, so a recycled row does not keep an old price.
            if (feePackageList.get(position).getPackageType() != 4) {
                if (!TextUtils.isEmpty(feePackageList.get(position).getPrice()) && !TextUtils.isEmpty(feePackageList.get(position).getPriceDesc())) {
                    SpannableString price = getSpannableText(feePackageList.get(position).getPrice(), feePackageList.get(position).getPriceDesc(), position);
                    if (price != null) {
                        viewHolder.tv_price.setText(price);
                    } else {
                        viewHolder.tv_price.setText("");

                    }
                } else {
                    viewHolder.tv_price.setText("");
                }

            } else {

                if (!TextUtils.isEmpty(feePackageList.get(position).getPrice()) && !TextUtils.isEmpty(feePackageList.get(position).getPriceDesc())) {
                    SpannableString price = getSpannableText2(feePackageList.get(position).getPrice(), feePackageList.get(position).getPriceDesc());
                    if (price != null) {
                        viewHolder.tv_price.setText(price);
                    } else {
                        viewHolder.tv_price.setText("");

                    }
                } else {
                    viewHolder.tv_price.setText("");
                }

            }


            viewHolder.ry_package.setVisibility(View.VISIBLE);
            // Only a positive reduction is shown, e.g. 8 gives "优惠8元"; zero or less hides it.
            if (feePackageList.get(position).getReduceAmount() > 0) {
                viewHolder.tv_reduce_amount.setText("优惠" + feePackageList.get(position).getReduceAmount() + "元");
                viewHolder.tv_reduce_amount.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tv_reduce_amount.setVisibility(View.GONE);
            }

            // True only for the last row when ten items are shown, that is when setDate received
            // ten or more packages.
            if (position == feePackageList.size() - 1 && position >= 9) {
                viewHolder.more_fee.setVisibility(View.VISIBLE);
            } else {
                viewHolder.more_fee.setVisibility(View.GONE);
            }

            // A new listener is set on every bind; it reads feePackageOldList at click time, so it
            // uses the list from the latest setDate call.
            viewHolder.more_fee.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    // Reports the click to the Sensors Data analytics SDK before the event is
                    // posted.
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    // Posts a StartFragmentFromCarMain event wrapping a BillingPackageFragment
                    // created for the untruncated list.
                    BusManager.getBus().post(new StartFragmentFromCarMain(BillingPackageFragment.newInstance(feePackageOldList)));
                }
            });

        } else {
            viewHolder.ry_package.setVisibility(View.GONE);
        }

        return convertView;
    }


    /**
     * Formats priceDesc with the comma-separated prices and styles each number found before "元" in
     * the textcolor color at 18dp; it never returns null.
     */
    private SpannableString getSpannableText(String prices, String priceDesc, int position) {

        priceNum.clear();
        String[] priceArry = prices.split(",");

        String packagePriceStr = String.format("" + priceDesc, priceArry);
        // A range text gets a line break after its first "/": "10元-20元/小时" becomes "10元-20元/\n小时".
        // At least one "/" is needed, since infos[1] is read, and any text after a second "/" is
        // dropped.
        if (packagePriceStr.contains("-")) {
            String[] infos = packagePriceStr.split("/");
            packagePriceStr = infos[0] + "/\n" + infos[1];

        }

        // Positions are measured after the line break is inserted, so this loop must follow the
        // split. Each number's first occurrence before "元" has its digits styled: in the example
        // above, "10元" spans 0–2 and "20元" spans 4–6. A number not followed by "元" stays
        // unstyled.
        for (int i = 0; i < priceArry.length; i++) {
            String startPosition;
            String endPosition;
            startPosition = packagePriceStr.indexOf(priceArry[i].toString() + "元") + "";
            endPosition = (packagePriceStr.indexOf(priceArry[i].toString() + "元") + priceArry[i].toString().length()) + "";
            priceNum.put(priceArry[i].toString(), startPosition + "," + endPosition);
        }
        SpannableString spanStr = new SpannableString(packagePriceStr);
        for (Map.Entry<String, String> entry : priceNum.entrySet()) {
            String[] pos = entry.getValue().split(",");
            if (Integer.parseInt(pos[0]) < 0) continue;
            ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.textcolor));
            spanStr.setSpan(span, Integer.parseInt(pos[0]), Integer.parseInt(pos[1]), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(18, true);
            spanStr.setSpan(sizeSpan, Integer.parseInt(pos[0]), Integer.parseInt(pos[1]), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        }
        return spanStr;
    }

    /**
     * Same steps for discount prices, searching before "折" and adding no line break: price "8"
     * with "%s折" gives "8折", and the 8 at 0–1 is styled.
     */
    private SpannableString getSpannableText2(String prices, String priceDesc) {

        priceNum.clear();
        String[] priceArry = prices.split(",");

        String packagePriceStr = String.format("" + priceDesc, priceArry);


        for (int i = 0; i < priceArry.length; i++) {
            String startPosition;
            String endPosition;
            startPosition = packagePriceStr.indexOf(priceArry[i].toString() + "折") + "";
            endPosition = (packagePriceStr.indexOf(priceArry[i].toString() + "折") + priceArry[i].toString().length()) + "";
            priceNum.put(priceArry[i].toString(), startPosition + "," + endPosition);
        }
        SpannableString spanStr = new SpannableString(packagePriceStr);
        for (Map.Entry<String, String> entry : priceNum.entrySet()) {
            String[] pos = entry.getValue().split(",");
            if (Integer.parseInt(pos[0]) < 0) continue;
            ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.textcolor));
            spanStr.setSpan(span, Integer.parseInt(pos[0]), Integer.parseInt(pos[1]), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(18, true);
            spanStr.setSpan(sizeSpan, Integer.parseInt(pos[0]), Integer.parseInt(pos[1]), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        }
        return spanStr;
    }

    /**
     * Caches one row's views in its tag, so getView looks them up only once for each inflated row.
     */
    static class ViewHolder {
        LinearLayout ry_package;//优惠套餐布局
        ImageView order_coupos_dot_img;//优惠小圈圈
        TextView tv_feeTitle;//标题
        TextView tv_price;//价格
        TextView package_time;//计费方案时间说明
        TextView tv_reduce_amount;//可优惠多少金额
        View view_line;//底部线条
        TextView more_fee;//更多方案
        TextView tv_best_price;//最优计费
    }
}
