/*
 * Binds a list of fee packages to RecyclerView rows in one of two modes, chosen by the showStatus
 * flag passed to changeData. changeData stores the list, the mode and the index of the first
 * best-match package, and setData reads all three for each row. The mode decides how the title,
 * best badge, cost line and row styling are filled, while the discount, time note and divider are
 * handled the same in both. In status mode the left column also draws a timeline around that best
 * index: rows before it are gray and dimmed, the best row gets a marker, and later rows are green.
 * getSpannableText refills the shared priceNum map on each call to color and enlarge the numbers
 * inside a price description.
 */
package com.telnerex.module_vehicle.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnerex.module_base.entity.FeePackage;
import com.telnerex.module_vehicle.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingPackageAdapter extends RecyclerView.Adapter<BillingPackageAdapter.Holder> {

    /**
     * Null until changeData runs; getItemCount then reports 0 and setData returns early.
     */
    private List<FeePackage> feePackageList = null;
    /**
     * Scratch map from a price string to its "start,end" offsets, cleared and refilled by every
     * getSpannableText call, so each call sees only its own prices.
     */
    Map<String, String> priceNum = new HashMap<String, String>();
    private Context context;
    private boolean showStatusItem;
    /**
     * Index of the first package whose isBestMatch() is true; setData compares each row position
     * with it to choose gray, marker or green timeline pieces.
     */
    private int bestPosition;


    public BillingPackageAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the data and mode without notifying the RecyclerView, so rows already bound keep
     * their old content until the adapter is told of the change. If the list is null, empty or has
     * no best match, bestPosition keeps its earlier value, which is 0 before any match has been
     * found.
     */
    public void changeData(List<FeePackage> feePackageList, boolean showStatus) {
        this.feePackageList = feePackageList;
        this.showStatusItem = showStatus;
        if(feePackageList != null && feePackageList.size() > 0){
            for (int i = 0; i < feePackageList.size(); i++) {
                // The break keeps the first match: with flags false, true, true, bestPosition
                // becomes 1.
                if(feePackageList.get(i).isBestMatch()){
                    bestPosition = i;
                    break;
                }
            }
        }


    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row layout params from
        // the RecyclerView without adding the view to it here.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_billing_package, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.setData(position);
    }

    @Override
    public int getItemCount() {
        return feePackageList == null ? 0 : feePackageList.size();
    }

    class Holder extends RecyclerView.ViewHolder {

        private TextView tvBillingTitle,//计费方案标题
                tvBillingCost,//计费方案金额说明
                tvBillingTime,//计费方案的时间说明
                tvBillingQuota,//优惠额度
                tvBestIcon;//最优标示
        private LinearLayout billPackageLl;
        private RelativeLayout billPackageLeftLl;
        private ImageView billPackageTopImg,billPackageBottomImg,//上下两头的线
                billPackageCenterImg,//中间的圆点
                billPackageDotImg;//白色小圆点
        private View viewBillingLine;//计费方案之间的分割线

        private Holder(View itemView) {
            super(itemView);

            tvBillingTitle = (TextView) itemView.findViewById(R.id.tv_billing_title);
            tvBillingCost = (TextView) itemView.findViewById(R.id.tv_billing_cost);
            tvBillingTime = (TextView) itemView.findViewById(R.id.tv_billing_time);
            tvBillingQuota = (TextView) itemView.findViewById(R.id.tv_billing_quota);
            viewBillingLine = itemView.findViewById(R.id.view_billing_line);
            billPackageLl = (LinearLayout) itemView.findViewById(R.id.bill_package_ll);
            tvBestIcon = (TextView) itemView.findViewById(R.id.tv_best_icon);
            billPackageLeftLl = (RelativeLayout) itemView.findViewById(R.id.bill_package_left_ll);
            billPackageTopImg = (ImageView) itemView.findViewById(R.id.bill_package_top_img);
            billPackageBottomImg = (ImageView) itemView.findViewById(R.id.bill_package_bottom_img);
            billPackageCenterImg = (ImageView) itemView.findViewById(R.id.bill_package_center_img);
            billPackageDotImg = (ImageView) itemView.findViewById(R.id.bill_package_dot_img);
        }

        /**
         * Fills the row from the package at this position; visibilities are set in both branches
         * because holders are recycled and would otherwise keep an earlier row's state.
         */
        private void setData(int position) {
            if(feePackageList ==null){
                return;
            }
            FeePackage feePackage = feePackageList.get(position);

            if (showStatusItem) {
                //显示标题
                if (feePackage.getFeeType() == 1) {
                    String startPrice = "";
                    if (!TextUtils.isEmpty(feePackage.getStartPrice()) && !TextUtils.isEmpty(feePackage.getStartPriceDesc())) {
                        SpannableString startPriceSTR = getSpannableText(feePackage.getFeeType(), feePackage.getStartPrice(), feePackage.getStartPriceDesc());
                        if (startPriceSTR != null) {
                            // Concatenating with an empty string turns the span into its plain
                            // text, so the title carries no color or size styling.
                            startPrice = startPriceSTR + "";
                        }
                    }

                    String priceSTR = "";
                    if (!TextUtils.isEmpty(feePackage.getPrice()) && !TextUtils.isEmpty(feePackage.getPriceDesc())) {
                        SpannableString price = getSpannableText(feePackage.getFeeType(), feePackage.getPrice(), feePackage.getPriceDesc());
                        if (price != null) {
                            priceSTR = price + "";
                        }
                    }

                    String dayPrice = "";
                    // A positive day price adds a suffix, e.g. 48 gives ",48元/天"; 0 or less adds
                    // nothing.
                    if (feePackage.getDayPrice() > 0) {
                        dayPrice = "," + feePackage.getDayPrice() + "元/天";
                    }
                    if (!TextUtils.isEmpty(startPrice)) {
                        // Example: start price "5元起", price "2元/小时" and day price 48 give
                        // "5元起,2元/小时,48元/天"; without a start price the leading part and its comma
                        // are dropped.
                        tvBillingTitle.setText(startPrice + "," + priceSTR + dayPrice);
                    } else {
                        tvBillingTitle.setText(priceSTR + dayPrice);
                    }
                } else {
                    if (!TextUtils.isEmpty(feePackage.getAppDisplayName())) {
                        tvBillingTitle.setText(feePackage.getAppDisplayName() + "");
                    }
                }

            } else {
                if (!TextUtils.isEmpty(feePackage.getAppDisplayName())) {
                    tvBillingTitle.setText(feePackage.getAppDisplayName() + "");
                }
            }


            if (showStatusItem) {
                // Fee type 1 already shows its price in the title, so in status mode its separate
                // cost line is hidden.
                if (feePackage.getFeeType() == 1) {
                    tvBillingCost.setVisibility(View.GONE);
                } else {
                    tvBillingCost.setVisibility(View.VISIBLE);
                }

                // The best badge needs the best flag and a fee type other than 1; status mode
                // reads isBestMatch(), the other mode reads getIsBest() == 1.
                if (feePackage.isBestMatch()) {
                    tvBestIcon.setVisibility(View.VISIBLE);
                    if (feePackage.getFeeType() == 1) {
                        tvBestIcon.setVisibility(View.GONE);
                    }
                } else {
                    tvBestIcon.setVisibility(View.GONE);
                }
            } else {
                tvBillingCost.setVisibility(View.VISIBLE);
                if (feePackage.getIsBest() == 1) {
                    tvBestIcon.setVisibility(View.VISIBLE);
                    if (feePackage.getFeeType() == 1) {
                        tvBestIcon.setVisibility(View.GONE);
                    }
                } else {
                    tvBestIcon.setVisibility(View.GONE);
                }
            }


            // The cost line gets the styled price in every case, including fee type 1 rows where
            // it is hidden.
            SpannableString spannableString = getSpannableText(feePackage.getFeeType(), feePackage.getPrice(), feePackage.getPriceDesc());
            if (spannableString != null) {
                tvBillingCost.setText(spannableString);
            } else {
                tvBillingCost.setText("");
            }

            // Any nonzero reduction is shown, e.g. 5 gives "优惠5元".
            if (feePackage.getReduceAmount() != 0) {
                tvBillingQuota.setText("优惠"+feePackage.getReduceAmount() + "元");
                tvBillingQuota.setVisibility(View.VISIBLE);
            } else {
                tvBillingQuota.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(feePackage.getPackageTimeDesc())) {
                tvBillingTime.setVisibility(View.VISIBLE);
                tvBillingTime.setText(feePackage.getPackageTimeDesc() + "");
            } else {
                tvBillingTime.setVisibility(View.GONE);
            }

            // The divider is dropped under the last row only.
            if (position == feePackageList.size() - 1) {
                viewBillingLine.setVisibility(View.GONE);
            } else {
                viewBillingLine.setVisibility(View.VISIBLE);
            }

            if (showStatusItem) {
                //下单页显示
                billPackageLeftLl.setVisibility(View.VISIBLE);
                // Alphas go back to 1 first because rows before bestPosition lower them to 0.6,
                // and a recycled holder would otherwise stay dimmed.
                tvBillingTitle.setAlpha(1);
                tvBillingCost.setAlpha(1);
                tvBillingQuota.setAlpha(1);
                tvBillingTime.setAlpha(1);

                // With a single package both branches set the same images: gray top, best marker
                // in the center, green bottom.
                if (feePackageList.size() == 1) {
                    //只有一个优惠配置
                    billPackageTopImg.setVisibility(View.VISIBLE);
                    billPackageBottomImg.setVisibility(View.VISIBLE);

                    if (feePackage.isBestMatch()) {
                        billPackageTopImg.setImageResource(R.drawable.vehicle_bestpackage_gray);
                        billPackageCenterImg.setImageResource(R.drawable.vehicle_best_package);
                        billPackageBottomImg.setImageResource(R.drawable.vehicle_bestpackage_green);
                    } else {
                        billPackageTopImg.setImageResource(R.drawable.vehicle_bestpackage_gray);
                        billPackageCenterImg.setImageResource(R.drawable.vehicle_best_package);
                        billPackageBottomImg.setImageResource(R.drawable.vehicle_bestpackage_green);
                    }


                } else {
                    //两个或者两个以上的优惠配置
                    //第一个和最后一个处理
                    billPackageTopImg.setVisibility(View.VISIBLE);
                    billPackageBottomImg.setVisibility(View.VISIBLE);

                    // With bestPosition 2 and four rows, rows 0 and 1 take this gray, dimmed
                    // style, row 2 the marker branch and row 3 the green branch.
                    if (position < bestPosition) {
                        billPackageTopImg.setImageResource(R.drawable.vehicle_bestpackage_gray);
                        billPackageCenterImg.setVisibility(View.GONE);
                        billPackageDotImg.setImageResource(R.drawable.vehicle_bestpackage_white_dot);
                        billPackageDotImg.setVisibility(View.VISIBLE);
                        billPackageBottomImg.setImageResource(R.drawable.vehicle_bestpackage_gray);
                        // A fee type 1 title keeps full opacity; its cost, quota and time text
                        // still dim.
                        if (feePackage.getFeeType() != 1) {
                            tvBillingTitle.setAlpha(0.6f);
                        }
                        tvBillingCost.setAlpha(0.6f);
                        tvBillingQuota.setAlpha(0.6f);
                        tvBillingTime.setAlpha(0.6f);

                    } else if (position == bestPosition) {
                        billPackageTopImg.setImageResource(R.drawable.vehicle_bestpackage_gray);
                        billPackageCenterImg.setImageResource(R.drawable.vehicle_best_package);
                        billPackageCenterImg.setVisibility(View.VISIBLE);
                        billPackageDotImg.setVisibility(View.GONE);
                        billPackageBottomImg.setImageResource(R.drawable.vehicle_bestpackage_green);
                        billPackageLl.setAlpha(1);
                    } else {
                        billPackageTopImg.setImageResource(R.drawable.vehicle_bestpackage_green);
                        billPackageBottomImg.setImageResource(R.drawable.vehicle_bestpackage_green);
                        billPackageLl.setAlpha(1);
                        billPackageCenterImg.setVisibility(View.GONE);
                        billPackageDotImg.setVisibility(View.VISIBLE);
                        billPackageDotImg.setImageResource(R.drawable.vehicle_bestpackage_white_dot);
                    }

                    // These edge overrides run after the position branch, so they win over the
                    // images set there. The first row's top line is INVISIBLE rather than GONE, so
                    // it keeps its space, and its bottom line uses the top variant, green when the
                    // row is the best match.
                    if (position == 0) {
                        billPackageTopImg.setVisibility(View.INVISIBLE);//露出一点控制平衡
                        if (feePackage.isBestMatch()) {
                            billPackageBottomImg.setImageResource(R.drawable.vehicle_bestpackage_green_top);//最优的
                        } else {
                            billPackageBottomImg.setImageResource(R.drawable.vehicle_bestpackage_gray_top);
                        }
                    }

                    // The last row's bottom line becomes the green end piece, whichever branch ran
                    // above.
                    if (position == feePackageList.size() - 1) {
                        billPackageBottomImg.setImageResource(R.drawable.vehicle_bottom_green);
                    }

                }
            }
        }
    }


    /**
     * 高亮显示字段
     *
     * @param feeType
     * @param prices
     * @param priceDesc
     * @return SpannableString
     */
    private SpannableString getSpannableText(int feeType, String prices, String priceDesc) {
        priceNum.clear();
        String[] priceArry = prices.split(",");
        // priceDesc is the format string and the split prices fill its placeholders in order:
        // prices "2,50" with "%s元/小时,封顶%s元" give "2元/小时,封顶50元". More placeholders than prices
        // makes String.format throw.
        String packagePriceStr = String.format("" + priceDesc, priceArry);
        // Each number is found together with its unit ("折" for fee type 4, "元" otherwise), and
        // only the digits are styled: "1元" spans 0–1 and "30元" spans 8–10. Only the first
        // occurrence counts, and equal numbers share one map entry. Matching is by substring, so
        // "0" can hit inside "10元". A number not followed by its unit stays unstyled.
        for (int i = 0; i < priceArry.length; i++) {
            String startPosition;
            String endPosition;

            if (feeType == 4) {
                startPosition = packagePriceStr.indexOf(priceArry[i].toString() + "折") + "";
                endPosition = (packagePriceStr.indexOf(priceArry[i].toString() + "折") + priceArry[i].toString().length()) + "";
                priceNum.put(priceArry[i].toString(), startPosition + "," + endPosition);

            } else {
                startPosition = packagePriceStr.indexOf(priceArry[i].toString() + "元") + "";
                endPosition = (packagePriceStr.indexOf(priceArry[i].toString() + "元") + priceArry[i].toString().length()) + "";
                priceNum.put(priceArry[i].toString(), startPosition + "," + endPosition);


            }
        }
        SpannableString spanStr = new SpannableString(packagePriceStr);
        for (Map.Entry<String, String> entry : priceNum.entrySet()) {
            String[] pos = entry.getValue().split(",");
            // indexOf gives -1 when a number is not followed by its unit; such entries are skipped
            // so no span gets a negative start.
            if (Integer.parseInt(pos[0]) < 0) continue;
            ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.text_title));
            // INCLUSIVE_EXCLUSIVE makes text later inserted at the span's start take the style,
            // while text inserted at its end does not.
            spanStr.setSpan(span, Integer.parseInt(pos[0]), Integer.parseInt(pos[1]), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // The true flag makes 18 a size in density-independent pixels.
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(18, true);
            spanStr.setSpan(sizeSpan, Integer.parseInt(pos[0]), Integer.parseInt(pos[1]), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        }
        return spanStr;


    }


}
