/*
 * Shows the cost breakdown for a booking: package pricing, the best price offer, insurance,
 * pickup, return and cross-region fees. newInstance packs the order, vehicle, shop and mode values
 * into the arguments. initView reads them back, binds the views, wires the click handlers and asks
 * the presenter to query the order's real fee detail. The presenter answers through the view
 * callbacks isChooseMode, setFeePackageData, setBestAmountView and setServiceAmount, which fill
 * the sections. The package list and cost info those callbacks receive are kept in fields and read
 * later by the click handlers.
 */
package com.telnerex.module_order.fragment;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.entity.BestAmount;
import com.telnerex.module_base.entity.CostDetailInfo;
import com.telnerex.module_base.entity.FeePackage;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_order.R;
import com.telnerex.module_order.mvp.presenter.CostDetaillAppointmentPresenter;
import com.telnerex.module_order.mvp.view.CostDetaillAppointmentView;
import com.telnerex.mylibrary.event.BusManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 预约子界面费用详情Fragment
 */

public class CostDetaillAppointmentFragment extends BaseMvpFragment<CostDetaillAppointmentView, CostDetaillAppointmentPresenter> implements CostDetaillAppointmentView {

    /**
     * Sent to the presenter's fee query; stays null when the fragment has no arguments.
     */
    private String orderSeq;
    private TextView costReturnAreaTv;
    private ImageView cost_returnAmount_iv;
    private TextView costReturnAmountTv;
    private LinearLayout cost_returnAmount_ll;
    private RelativeLayout costPickupAmountLl;
    private TextView costPickupAmountTv;
    private RelativeLayout isInsuranceLl;
    private TextView isInsuranceTv;
    /**
     * Read only by the cross-region row's click handler, which opens the area fee page for this
     * vehicle.
     */
    private String vin;
    private TextView tvMoreCombo;
    private LinearLayout feePackageContainerLl;
    private TextView feePackageStartpriceTv;
    private TextView feePackagePriceTv;
    private TextView feePackageTitleTv;
    /**
     * Stays null until setServiceAmount receives a non-null value, so the return-fee row ignores
     * taps until the data has loaded.
     */
    private CostDetailInfo costDetailInfo;
    /**
     * Zero means no shop, which is also what getInt gives for a missing key. It decides whether
     * the return fee shows a figure or a placeholder, and whether its row can be tapped.
     */
    private int shopSeq;
    private RelativeLayout rlCostAppCross;
    /**
     * Sent with the order number to the presenter's fee query.
     */
    private int chooseMode;
    private View viewCostFeePackage;
    private TextView tv_cost_fee_title;
    private TextView tv_cost_fee_cost;
    private TextView tv_cost_fee_quota;
    private TextView tv_cost_fee_time;
    private TextView tv_cost_fee_day;
    /**
     * A value of 1 hides the cross-region row, but only when shopSeq is non-zero.
     */
    private int shopType;
    private RelativeLayout rlCostAppReturn;
    private TextView costReturnAmountTip;
    private TextView tv_cost_fee_cost1;
    /**
     * Starts empty so the more-packages click has a list before data arrives; setFeePackageData
     * replaces it, possibly with null.
     */
    private List<FeePackage> feePackageList = new ArrayList<>();
    private TextView tv_cost_fee_day1;

    /**
     * The bundle keys must match the ones initView reads; a mismatch gives null strings and zero
     * ints.
     */
    public static CostDetaillAppointmentFragment newInstance(String orderSeq, String vin, int shopSeq, int chooseMode, int shopType) {
        Bundle bundle = new Bundle();
        bundle.putString("orderSeq", orderSeq);
        bundle.putString("vin", vin);
        bundle.putInt("shopSeq", shopSeq);
        bundle.putInt("chooseMode", chooseMode);
        bundle.putInt("shopType", shopType);
        CostDetaillAppointmentFragment fragment = new CostDetaillAppointmentFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The message and progress callbacks do nothing, so text or progress the presenter reports is
     * not shown by this fragment.
     */
    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showProgressDialog(String msg) {

    }


    @Override
    public void hideProgressDialog() {

    }


    @Override
    public CostDetaillAppointmentPresenter initPresenter() {
        // The presenter gets the host activity and this fragment as its view, which it calls back
        // with the query results.
        return new CostDetaillAppointmentPresenter(_mActivity, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_cost_apponintment;
    }

    @Override
    public void initView(View view) {
        // Without arguments the fields keep their defaults, so shopSeq is 0 and the return-fee
        // section shows its placeholder text.
        Bundle arguments = getArguments();
        if (arguments != null) {
            orderSeq = arguments.getString("orderSeq");
            vin = arguments.getString("vin");
            shopSeq = arguments.getInt("shopSeq");
            chooseMode = arguments.getInt("chooseMode");
            shopType = arguments.getInt("shopType");
        }
        // Views must be bound before listeners are attached and before the query runs, because the
        // presenter callbacks write straight into these views.
        initUI(view);
        initEvent();
        if (presenter != null) {
            presenter.queryOrderRealFeeDetail(orderSeq, chooseMode);
        }
    }


    private void initUI(View view) {
        feePackageTitleTv = (TextView) view.findViewById(R.id.fee_package_title_tv);
        feePackageContainerLl = (LinearLayout) view.findViewById(R.id.fee_package_container_ll);
        feePackageStartpriceTv = (TextView) view.findViewById(R.id.fee_package_startprice_tv);
        feePackagePriceTv = (TextView) view.findViewById(R.id.fee_package_price_tv);
        rlCostAppCross = (RelativeLayout) view.findViewById(R.id.rl_cost_app_cross);
        rlCostAppReturn = (RelativeLayout) view.findViewById(R.id.rl_cost_app_return);
        costReturnAmountTip = (TextView) view.findViewById(R.id.cost_returnAmount_tip);
        tvMoreCombo = (TextView) view.findViewById(R.id.tv_more_combo);
        isInsuranceTv = (TextView) view.findViewById(R.id.isInsurance_tv);
        // No cast is written here; the generic findViewById infers the RelativeLayout type.
        costPickupAmountLl =  view.findViewById(R.id.cost_pickupAmount_ll);
        costPickupAmountTv = (TextView) view.findViewById(R.id.cost_pickupAmount_tv);
        costReturnAreaTv = (TextView) view.findViewById(R.id.cost_return_area_tv);
        isInsuranceLl = (RelativeLayout) view.findViewById(R.id.isInsurance_ll);
        costReturnAmountTv = (TextView) view.findViewById(R.id.cost_returnAmount_tv);
        cost_returnAmount_iv = (ImageView) view.findViewById(R.id.cost_returnAmount_iv);
        cost_returnAmount_ll = (LinearLayout) view.findViewById(R.id.cost_returnAmount_ll);

        // The package card's text views are looked up inside the included view, so the lookup is
        // limited to that subtree.
        viewCostFeePackage = view.findViewById(R.id.view_cost_fee_package);
        tv_cost_fee_quota = (TextView) viewCostFeePackage.findViewById(R.id.tv_cost_fee_quota);
        tv_cost_fee_cost = (TextView) viewCostFeePackage.findViewById(R.id.tv_cost_fee_cost);
        tv_cost_fee_cost1 = (TextView) viewCostFeePackage.findViewById(R.id.tv_cost_fee_cost1);
        tv_cost_fee_day = (TextView) viewCostFeePackage.findViewById(R.id.tv_cost_fee_day);
        tv_cost_fee_day1 = (TextView) viewCostFeePackage.findViewById(R.id.tv_cost_fee_day1);
        tv_cost_fee_time = (TextView) viewCostFeePackage.findViewById(R.id.tv_cost_fee_time);
        tv_cost_fee_title = (TextView) viewCostFeePackage.findViewById(R.id.tv_cost_fee_title);
    }

    private void initEvent() {
        rlCostAppCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap is ignored when Tools.isFastClickView returns true.
                if (!Tools.isFastClickView()) {
                    start(RouteUtils.getAreaFee(vin));
                }
            }
        });
        cost_returnAmount_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Tools.isFastClickView()) {
                    // Needs both a chosen shop and loaded cost info; otherwise the tap does
                    // nothing.
                    if (shopSeq != 0 && costDetailInfo != null) {
                        //查看一周服务费详情，静态文案
                        String url = ApiUtils.getClauseAddressByKey(_mActivity, "serviceCharge");
                        start(RouteUtils.startShopH5(url, shopSeq, "一周服务费详情", 4));
                    }
                }
            }
        });
        tvMoreCombo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the billing package page by posting a bus event instead of calling
                // start(), handing over whichever list is currently stored.
                BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getBillingPackageFragment(feePackageList)));
            }
        });
    }

    /**
     * 计费套餐区域的显示：1 显示，2 隐藏
     *
     * @param isChooseMode
     */
    @Override
    public void isChooseMode(int isChooseMode) {
        // Any value other than 1 or 2 leaves the package section as it was.
        if (isChooseMode == 2) {
            feePackageTitleTv.setVisibility(View.GONE);
            feePackageContainerLl.setVisibility(View.GONE);
        } else if (isChooseMode == 1) {
            feePackageTitleTv.setVisibility(View.VISIBLE);
            feePackageContainerLl.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setFeePackageData(List<FeePackage> feePackageList) {
        // The list is stored before rendering so the more-packages click hands over the latest
        // data.
        this.feePackageList = feePackageList;
        setBasicPrice(feePackageList);
        // One package of type 1 hides the "more" link. For example, a list of one type-1 package
        // hides it, while a list of two leaves the link as the layout set it.
        if (feePackageList!=null && feePackageList.size() == 1) {
            if (feePackageList.get(0).getPricePackageType() == 1) {
                tvMoreCombo.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setBestAmountView(BestAmount bestAmount) {
        // Type 1 gets the fixed standard label; other types use the display name, or a blank title
        // when it is empty.
        if (bestAmount.getPackageType() == 1) {
            tv_cost_fee_title.setText("标准");
        } else {
            if (!TextUtils.isEmpty(bestAmount.getAppDisplayName())) {
                tv_cost_fee_title.setText("" + bestAmount.getAppDisplayName());
            } else {
                tv_cost_fee_title.setText("");
            }
        }
        // Type 1 uses the combined start price, unit price and daily cap layout. Other types show
        // just the price text in the first cost view and hide the rest.
        if (bestAmount.getPackageType() == 1) {
            setBasicPriceView(bestAmount);
        } else {
            tv_cost_fee_day1.setVisibility(View.GONE);
            tv_cost_fee_day.setVisibility(View.GONE);
            tv_cost_fee_cost.setVisibility(View.VISIBLE);
            tv_cost_fee_cost1.setVisibility(View.GONE);
            SpannableString spannableText = presenter.getSpannableText(bestAmount.getPackageType(), bestAmount.getPrice(), bestAmount.getPriceDesc());
            if (spannableText != null) {
                tv_cost_fee_cost.setText(spannableText);
            } else {
                tv_cost_fee_cost.setText("");
            }
        }

        // A non-zero reduction shows the discount label; for example, a reduction of 5 shows
        // "优惠5元".
        if (bestAmount.getReduceAmount() != 0) {
            tv_cost_fee_quota.setText("优惠" + bestAmount.getReduceAmount() + "元");
            tv_cost_fee_quota.setVisibility(View.VISIBLE);
        } else {
            tv_cost_fee_quota.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(bestAmount.getPackageTimeDesc())) {
            tv_cost_fee_time.setVisibility(View.VISIBLE);
            tv_cost_fee_time.setText("" + bestAmount.getPackageTimeDesc());
        } else {
            tv_cost_fee_time.setVisibility(View.GONE);
        }


    }

    /**
     * Has two layouts. With a start price and its description present, the order is day price,
     * start price, then "，" and unit price. Otherwise the order is unit price, then "，" and day
     * price. Example: day price 100 with no start price hides the first cost view, puts the price
     * text in the second and shows "，100元/天" after it.
     */
    public void setBasicPriceView(BestAmount bestAmount) {
        if (bestAmount != null) {
            String StrDay = "";
            // A day price of zero or below leaves StrDay empty and tv_cost_fee_day untouched.
            if (bestAmount.getDayPrice() > 0) {
                StrDay = bestAmount.getDayPrice() + "元/天";
                // The leading day view is shown only next to a start price; otherwise the day
                // price goes after the unit price.
                if (!TextUtils.isEmpty(bestAmount.getStartPrice()) && !TextUtils.isEmpty(bestAmount.getStartPriceDesc())) {
                    tv_cost_fee_day.setVisibility(View.VISIBLE);
                } else {
                    tv_cost_fee_day.setVisibility(View.GONE);
                }
                tv_cost_fee_day.setText(StrDay);
            }
            if (!TextUtils.isEmpty(bestAmount.getStartPrice()) && !TextUtils.isEmpty(bestAmount.getStartPriceDesc())) {
                if (presenter != null) {
                    SpannableString spannableText = presenter.getSpannableText(bestAmount.getPackageType(), bestAmount.getStartPrice(), bestAmount.getStartPriceDesc());
                    tv_cost_fee_cost.setText(spannableText);
                    tv_cost_fee_cost.setVisibility(View.VISIBLE);
                }
            } else {
                tv_cost_fee_cost.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(bestAmount.getPrice()) && !TextUtils.isEmpty(bestAmount.getPriceDesc())) {
                if (presenter != null) {
                    SpannableString spannableText = presenter.getSpannableText(bestAmount.getPackageType(), bestAmount.getPrice(), bestAmount.getPriceDesc());
                    // When a start price is shown, the unit price is joined to it with a comma and
                    // the trailing day view is hidden, because the day text already appears in
                    // front.
                    if (!TextUtils.isEmpty(bestAmount.getStartPrice())   && !TextUtils.isEmpty(bestAmount.getStartPriceDesc())) {
                        tv_cost_fee_cost1.setText(TextUtils.concat("，", spannableText));
                        tv_cost_fee_day1.setVisibility(View.GONE);
                    } else {
                        tv_cost_fee_cost1.setText(spannableText);
                        // The trailing day view appears only when a positive day price produced
                        // text.
                        tv_cost_fee_day1.setVisibility(TextUtils.isEmpty(StrDay) ? View.GONE : View.VISIBLE);
                        tv_cost_fee_day1.setText("，"+StrDay);
                    }
                    tv_cost_fee_cost1.setVisibility(View.VISIBLE);
                }
            } else {
                tv_cost_fee_cost1.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setServiceAmount(CostDetailInfo costDetailInfo) {
        // A null result is ignored, which also leaves the cached costDetailInfo unchanged.
        if (costDetailInfo != null) {
            this.costDetailInfo = costDetailInfo;
            if (costDetailInfo.getIsInsurance() == 0) {
                isInsuranceLl.setVisibility(View.GONE);
            } else {
                isInsuranceLl.setVisibility(View.VISIBLE);
                // An empty description keeps whatever text the insurance view had before.
                if (!TextUtils.isEmpty(costDetailInfo.getInsuranceAmountDesc())) {
                    isInsuranceTv.setText(costDetailInfo.getInsuranceAmountDesc());
                }
            }

            // Formatted to two decimals with the default locale.
            costPickupAmountTv.setText(String.format("%.2f", costDetailInfo.getPickupAmount()) + "元");

            // A zero pickup fee hides the row; a non-zero fee leaves its visibility unchanged.
            if (costDetailInfo.getPickupAmount() == 0F) {
                costPickupAmountLl.setVisibility(View.GONE);
            }
            if (shopSeq != 0) {
                // The return fee shown is the return amount plus the any-stop amount; for example,
                // 10 and 5 show "15.00元".
                double pay = ComUtility.add(costDetailInfo.getReturnAmount(), costDetailInfo.getAnyStopAmount());
                costReturnAmountTv.setText(String.format("%.2f", (float) pay) + "元");

                // The arrow marks the row as tappable, matching the click handler, which needs a
                // non-zero shopSeq.
                cost_returnAmount_iv.setVisibility(View.VISIBLE);
                costReturnAreaTv.setText(String.format("%.2f", costDetailInfo.getCrossRegionFee()) + "元");

                if (shopType == 1) {//还车网点没有跨区还车费
                    rlCostAppCross.setVisibility(View.GONE);
                }

            } else {
                // With no shop, the fee depends on the return outlet. The arrow is hidden and the
                // tip's drawables are removed, so the row no longer looks tappable.
                costReturnAmountTv.setText("由还车网点而定");
                cost_returnAmount_iv.setVisibility(View.GONE);
                costReturnAmountTip.setCompoundDrawables(null, null, null, null);
                // Falls back to fixed text when there is no description; a server description is
                // shown at text size 10.
                if (TextUtils.isEmpty(costDetailInfo.getCrossRegionFeeDesc())) {
                    costReturnAreaTv.setText("费用由还车区域而定");
                } else {
                    costReturnAreaTv.setText(costDetailInfo.getCrossRegionFeeDesc());
                    costReturnAreaTv.setTextSize(10);
                }
            }
        }

    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    protected String getToolbarTitle() {
        return "费用详情";
    }


    /**
     * Fills the package summary from type-1 entries only, and if several exist the last one wins.
     * A start price is followed by a comma. The unit price is followed by ",<day>元/天" when the day
     * price is positive; for example, 80 adds ",80元/天".
     */
    private void setBasicPrice(List<FeePackage> feePackageList) {
        if (feePackageList != null) {
            for (int i = 0; i < feePackageList.size(); i++) {
                if (feePackageList.get(i).getPricePackageType() == 1) {
                    // A missing start price or description hides the start price view.
                    if ((TextUtils.isEmpty(feePackageList.get(i).getStartPrice())) || TextUtils.isEmpty((feePackageList.get(i).getStartPriceDesc()))) {
                        feePackageStartpriceTv.setVisibility(View.GONE);
                    } else {
                        // With no presenter nothing is formatted, and the view keeps its earlier
                        // state.
                        if (presenter != null) {
                            SpannableString spannableText = presenter.getSpannableText(feePackageList.get(i).getPricePackageType()
                                    , feePackageList.get(i).getStartPrice(), feePackageList.get(i).getStartPriceDesc());
                            feePackageStartpriceTv.setText(TextUtils.concat(spannableText, ","));
                            feePackageStartpriceTv.setVisibility(View.VISIBLE);
                        }

                    }
                    if (!TextUtils.isEmpty(feePackageList.get(i).getPrice()) && !TextUtils.isEmpty(feePackageList.get(i).getPriceDesc())) {
                        if (presenter != null) {
                            SpannableString spannableText = presenter.getSpannableText(feePackageList.get(i).getPricePackageType(), feePackageList.get(i).getPrice(), feePackageList.get(i).getPriceDesc());
                            String StrDay = "";
                            if (feePackageList.get(i).getDayPrice() > 0) {
                                StrDay = "," + feePackageList.get(i).getDayPrice() + "元/天";

                            }
                            feePackagePriceTv.setText(TextUtils.concat(spannableText, StrDay));
                            feePackagePriceTv.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A missing price or price description hides the price view, even when a
                        // day price exists.
                        feePackagePriceTv.setVisibility(View.GONE);
                    }
                }
            }
        }

    }
}
