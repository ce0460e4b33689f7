/*
 * Shows an order's fee breakdown and lets the user switch between standard and package billing.
 * initView binds the views and listeners, reads the arguments and asks CostDetailUseCarPresenter
 * for the fee detail. The presenter receives this fragment and answers through the
 * CostDetailUseCarView methods implemented here, chiefly initData and notifyItemAdapter. initData
 * keeps the CostDetailInfo it receives; that stored object then drives the radio state in
 * resetCheck, the more-packages click and the RefreshOrderDetailEvent posted from onDestroy. A
 * billing-mode change always goes through a confirmation dialog, and only one of its callbacks
 * asks the presenter to update the mode.
 */
package com.telnerex.module_order.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.dialog.DepositDoubleDialog;
import com.telnerex.module_base.entity.BestAmount;
import com.telnerex.module_base.entity.CostDetailInfo;
import com.telnerex.module_base.entity.FeeItemList;
import com.telnerex.module_base.entity.FeePackage;
import com.telnerex.module_base.event.CostFeeItenClickEvent;
import com.telnerex.module_base.event.RefreshOrderDetailEvent;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.widget.CustomDialog;
import com.telnerex.module_order.R;
import com.telnerex.module_order.adapter.CostFeeItemAdapter;
import com.telnerex.module_order.mvp.presenter.CostDetailUseCarPresenter;
import com.telnerex.module_order.mvp.view.CostDetailUseCarView;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.util.ToastUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 *  订单详情中的费用明细界面
 *  fragment_detail_usercar
 */
public class CostDetailUseCarFragment extends BaseMvpFragment<CostDetailUseCarView, CostDetailUseCarPresenter> implements CostDetailUseCarView {
    /**
     * Order key read from the arguments, empty when absent; it is sent with every presenter
     * request and to the package page.
     */
    private String orderSeq;
    /**
     * Only the six-argument factory sets this; with the three-argument factory it stays null but
     * is still passed to the area-fee page.
     */
    private String vin;
    /**
     * Chooses between the real return and cross-region amounts and the placeholder texts in
     * initData, and gates the return-amount row click; false when the argument is missing.
     */
    boolean haveReturnShop;
    /**
     * Billing mode from the arguments, used only for the first query; after that the UI follows
     * the mode inside costDetailInfo.
     */
    private int chooseMode;
    private TextView orderDetailAdvanceAmountTv;
    private TextView orderDetailAmountTv;
    private RecyclerView orderDetailFeeItemList;
    private TextView orderFeeItemTipTv;
    private CostFeeItemAdapter costFeeItemAdapter;
    private LinearLayout orderDetailCheckboxLl;
    private RadioGroup order_detail_checkbox_radio;
    private RadioButton orderStandardBilling;
    private RadioButton orderPackageBilling;
    /**
     * Included card for the best-amount summary; the seven tvCostFee and tv_cost_fee views below
     * are looked up inside it rather than in the root view.
     */
    private View item_cost_fee_package_layout;
    private TextView tvCostFeeTitle;
    private TextView tvCostFeeCost;
    private TextView tvCostFeeCost1;
    private TextView tvCostFeeQuota;
    private TextView tvCostFeeTime;
    private TextView tv_cost_fee_day;
    private TextView tv_cost_fee_day1;
    private LinearLayout orderDetailPackageLl;
    private TextView orderDetailPackageTv;
    private TextView orderDetailPackageTv1;
    private TextView orderDetailMorePackageTv;
    private RelativeLayout orderDetailInsuranceRl;
    private TextView orderDetailInsuranceTv;
    private RelativeLayout orderDetailPickupAmountRl;
    private TextView orderDetailPickupAmountTv;
    private RelativeLayout orderDetailReturnAmountRl;
    private TextView orderDetailReturnAmountTv;
    private LinearLayout lyOtherPrice;
    private RelativeLayout orderDetailCrossRegionFeeRl;
    private TextView orderDetailCrossRegionFeeTv;
    private RelativeLayout orderDetailStopReduceRl;
    private TextView orderDetailStopReduceTv;
    private TextView orderDetailCostTimeTv;

    /**
     * Loading dialog, created lazily by showDialog and set back to null by hideDialog, so the next
     * show builds a fresh one.
     */
    private Dialog dialog;
    /**
     * Billing-mode confirmation currently on screen, or null; each new confirmation replaces this
     * reference.
     */
    private DepositDoubleDialog depositDoubleDialog;
    /**
     * Last non-null data passed to initData; while it is null, resetCheck, the more-packages click
     * and the event in onDestroy do nothing.
     */
    private CostDetailInfo costDetailInfo;
    /**
     * Passed to the service-charge page; 0 when not supplied.
     */
    private int returnShopSeq;
    /**
     * A value of 1 hides the cross-region fee row when a return shop exists; 0 when not supplied.
     */
    private int shopType;


    /**
     * Factory without return-shop details: initView then falls back to a null vin, haveReturnShop
     * false and 0 for returnShopSeq and shopType, so the return and cross-region rows show their
     * placeholder texts.
     */
    public static CostDetailUseCarFragment newInstance(String orderSeq, String taskId, int chooseMode) {
        CostDetailUseCarFragment fragment = new CostDetailUseCarFragment();
        Bundle bundle = new Bundle();
        bundle.putString("orderSeq", orderSeq);
        bundle.putString("taskId", taskId);
        bundle.putInt("chooseMode", chooseMode);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Factory carrying return-shop details; haveReturnShop true makes initData show the summed
     * return amount and lets the return-amount row open its page.
     */
    public static CostDetailUseCarFragment newInstance(String orderSeq, String vin, boolean haveReturnShop, int returnShopSeq, int chooseMode, int shopType) {
        CostDetailUseCarFragment fragment = new CostDetailUseCarFragment();
        Bundle bundle = new Bundle();
        bundle.putString("orderSeq", orderSeq);
        bundle.putString("vin", vin);
        bundle.putBoolean("haveReturnShop", haveReturnShop);
        bundle.putInt("returnShopSeq", returnShopSeq);
        bundle.putInt("chooseMode", chooseMode);
        bundle.putInt("shopType", shopType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public CostDetailUseCarPresenter initPresenter() {
        // The presenter gets the hosting activity and this fragment as its view, so its results
        // arrive through the view methods below.
        return new CostDetailUseCarPresenter(_mActivity, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_detail_usercar;
    }

    @Override
    public void initView(View view) {
        // Views and listeners are set up before the arguments are read and the query is sent, so
        // the views exist before any result is shown.
        initUI(view);
        initEvent();
        Bundle arguments = getArguments();
        if (arguments != null) {
            orderSeq = arguments.getString("orderSeq", "");
            vin = arguments.getString("vin");
            haveReturnShop = arguments.getBoolean("haveReturnShop", false);
            returnShopSeq = arguments.getInt("returnShopSeq");
            chooseMode = arguments.getInt("chooseMode");
            shopType = arguments.getInt("shopType");
            // Without arguments nothing is queried and the screen keeps its layout defaults.
            if (presenter != null) {
                presenter.queryOrderRealFeeDetail(orderSeq, chooseMode);
            }
        }
    }

    @Override
    protected String getToolbarTitle() {
        return "费用详情";
    }

    @Override
    protected boolean userEventBus() {
        // Asks the base fragment for event-bus use; fenItemClick is the subscriber in this class.
        return true;
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    private void initUI(View view) {
        orderDetailAdvanceAmountTv = (TextView) view.findViewById(R.id.order_detail_advanceAmount_tv);
        orderDetailAmountTv = (TextView) view.findViewById(R.id.order_detail_amount_tv);
        orderDetailFeeItemList = (RecyclerView) view.findViewById(R.id.order_detail_feeItemList);
        orderFeeItemTipTv = (TextView) view.findViewById(R.id.order_fee_item_tip_tv);
        lyOtherPrice = (LinearLayout) view.findViewById(R.id.ly_other_price);
        LinearLayoutManager manager = new LinearLayoutManager(_mActivity, LinearLayoutManager.VERTICAL, false);
        orderDetailFeeItemList.setLayoutManager(manager);
        costFeeItemAdapter = new CostFeeItemAdapter(_mActivity);
        orderDetailFeeItemList.setAdapter(costFeeItemAdapter);
        orderDetailCheckboxLl = (LinearLayout) view.findViewById(R.id.order_detail_checkbox_ll);
        order_detail_checkbox_radio = (RadioGroup) view.findViewById(R.id.order_detail_checkbox_radio);
        orderStandardBilling = (RadioButton) view.findViewById(R.id.order_standard_billing);
        orderPackageBilling = (RadioButton) view.findViewById(R.id.order_package_billing);

        // The package card's text views are found inside this included layout, not directly in the
        // root view.
        item_cost_fee_package_layout = view.findViewById(R.id.item_cost_fee_package_layout);
        tvCostFeeTitle = (TextView) item_cost_fee_package_layout.findViewById(R.id.tv_cost_fee_title);
        tvCostFeeCost = (TextView) item_cost_fee_package_layout.findViewById(R.id.tv_cost_fee_cost);
        tvCostFeeCost1 = (TextView) item_cost_fee_package_layout.findViewById(R.id.tv_cost_fee_cost1);
        tvCostFeeQuota = (TextView) item_cost_fee_package_layout.findViewById(R.id.tv_cost_fee_quota);
        tvCostFeeTime = (TextView) item_cost_fee_package_layout.findViewById(R.id.tv_cost_fee_time);
        tv_cost_fee_day = (TextView) item_cost_fee_package_layout.findViewById(R.id.tv_cost_fee_day);
        tv_cost_fee_day1 = (TextView) item_cost_fee_package_layout.findViewById(R.id.tv_cost_fee_day1);


        orderDetailPackageLl = (LinearLayout) view.findViewById(R.id.order_detail_package_ll);
        orderDetailPackageTv = (TextView) view.findViewById(R.id.order_detail_package_tv);
        orderDetailPackageTv1 = (TextView) view.findViewById(R.id.order_detail_package_tv1);
        orderDetailMorePackageTv = (TextView) view.findViewById(R.id.order_detail_more_package_tv);
        orderDetailInsuranceRl = (RelativeLayout) view.findViewById(R.id.order_detail_insurance_rl);
        orderDetailInsuranceTv = (TextView) view.findViewById(R.id.order_detail_insurance_tv);
        orderDetailPickupAmountRl = (RelativeLayout) view.findViewById(R.id.order_detail_pickupAmount_rl);
        orderDetailPickupAmountTv = (TextView) view.findViewById(R.id.order_detail_pickupAmount_tv);
        orderDetailReturnAmountRl = (RelativeLayout) view.findViewById(R.id.order_detail_returnAmount_rl);
        orderDetailReturnAmountTv = (TextView) view.findViewById(R.id.order_detail_returnAmount_tv);
        orderDetailCrossRegionFeeRl = (RelativeLayout) view.findViewById(R.id.order_detail_crossRegionFee_rl);
        orderDetailCrossRegionFeeTv = (TextView) view.findViewById(R.id.order_detail_crossRegionFee_tv);
        orderDetailStopReduceRl = (RelativeLayout) view.findViewById(R.id.order_detail_stop_reduce_rl);
        orderDetailStopReduceTv = (TextView) view.findViewById(R.id.order_detail_stop_reduce_tv);
        orderDetailCostTimeTv = (TextView) view.findViewById(R.id.order_detail_costTime_tv);
    }

    /**
     * Dismisses the confirmation and clears the reference; with no dialog open it does nothing, so
     * onDestroyView can call it unconditionally.
     */
    private void hideDepositDoubleDialog() {
        if (depositDoubleDialog != null) {
            depositDoubleDialog.dismiss();
            depositDoubleDialog = null;
        }
    }

    private void initEvent() {
        order_detail_checkbox_radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Analytics tracking for the radio change runs before any mode logic.
                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
                // This listener also fires when initData or resetCheck call setChecked; the
                // isPressed check limits the dialog to changes made by the user's touch.
                if (orderStandardBilling.getId() == checkedId) {
                    if(orderStandardBilling.isPressed()){
                        // The radios are put back to the stored mode at once, so the visible
                        // choice keeps matching costDetailInfo while the user decides; the
                        // setChecked calls inside re-enter this listener for the other radio,
                        // which is not pressed, so no second dialog opens.
                        resetCheck();
                        // Not cancelable, so it closes only through one of the two callbacks
                        // below.
                        depositDoubleDialog = new DepositDoubleDialog(_mActivity, "", "标准计费模式下无法享受套餐优惠，是否确认更改?", "取消", "确认");
                        depositDoubleDialog.setCancelable(false);
                        depositDoubleDialog.show();
                        depositDoubleDialog.setTextLeft();
                        // This callback only dismisses; the selection stays as resetCheck left it.
                        depositDoubleDialog.setOnClickSure(new DepositDoubleDialog.OnDepClickSure() {
                            @Override
                            public void clickSure() {

                                hideDepositDoubleDialog();
                            }
                        });
                        // This callback is the one that commits: it asks the presenter to switch
                        // the order to mode 2, which initData maps to the standard radio.
                        depositDoubleDialog.setOnClickCacncle(new DepositDoubleDialog.OnDepClickCacncle() {
                            @Override
                            public void clickCancle() {
                                hideDepositDoubleDialog();
                                if (presenter != null) {
                                    presenter.updateChooseMode(orderSeq, 2);
                                }
                            }
                        });
                    }
                } else if (orderPackageBilling.getId() == checkedId) {
                    // Same flow for the package radio; setPackageView type 1 disables it, so no
                    // confirmation can start in that state.
                    if(orderPackageBilling.isPressed()){
                        resetCheck();
                        depositDoubleDialog = new DepositDoubleDialog(_mActivity, "", "部分优惠券在套餐模式下不可使用，请注意优惠券限制条件，是否确认更改?", "取消", "确认");
                        depositDoubleDialog.setCancelable(false);
                        depositDoubleDialog.show();
                        depositDoubleDialog.setTextLeft();
                        depositDoubleDialog.setOnClickSure(new DepositDoubleDialog.OnDepClickSure() {
                            @Override
                            public void clickSure() {
                                hideDepositDoubleDialog();
                            }
                        });
                        depositDoubleDialog.setOnClickCacncle(new DepositDoubleDialog.OnDepClickCacncle() {
                            @Override
                            public void clickCancle() {
                                hideDepositDoubleDialog();
                                if (presenter != null) {
                                    // Commits mode 1, which initData maps to the package radio.
                                    presenter.updateChooseMode(orderSeq, 1);
                                }
                            }
                        });
                    }
                }
            }
        });


        //查看更多套餐
        orderDetailMorePackageTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Ignored until data with a package list has loaded; the package page is opened
                // through an event posted on the bus rather than started directly.
                if(costDetailInfo!=null && costDetailInfo.getFeePackageList()!=null){
                    BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getBillingPackageFragment(orderSeq,true)));
                }
            }
        });
        //一周服务费
        orderDetailReturnAmountRl.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Returns early when Tools.isFastClickView reports a rapid repeat tap.
                if (Tools.isFastClickView()) {
                    return;
                }
                // Without a return shop the row shows a placeholder and tapping it does nothing.
                if (haveReturnShop) {
                    // The page address is looked up under the key serviceCharge and opened with
                    // returnShopSeq; fenItemClick type 1 opens the same page.
                    String serviceCharge = ApiUtils.getClauseAddressByKey(_mActivity, "serviceCharge");
                    start(RouteUtils.startShopH5(serviceCharge, returnShopSeq, "一周服务费详情", 4));
                }
            }
        });

        //查看区域费用
        orderDetailCrossRegionFeeRl.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                if (Tools.isFastClickView()) {
                    return;
                }
                // Opens the area-fee page for vin whether or not a return shop is set.
                start(RouteUtils.getAreaFee(vin));
            }
        });
    }


    @Override
    public void showMessage(String error) {
        // Null or empty messages are dropped instead of showing an empty toast.
        if (!TextUtils.isEmpty(error)) {
            ToastUtil.showToast(error);
        }
    }

    @Override
    public void showProgressDialog(String loadingMsg) {
        // loadingMsg is not used; the dialog always shows its fixed loading text.
        showDialog();
    }

    @Override
    public void hideProgressDialog() {
        hideDialog();
    }

    @Override
    public void initData(CostDetailInfo costDetailInfo) {
        if (costDetailInfo != null) {
            this.costDetailInfo = costDetailInfo;
            // Mode 2 checks standard, 1 checks package and any other value falls back to standard;
            // resetCheck repeats this mapping. These setChecked calls pass through the radio
            // listener without opening a dialog because nothing is pressed.
            if (costDetailInfo.getChooseMode() == 2) {
                orderStandardBilling.setChecked(true);
                orderPackageBilling.setChecked(false);
            } else if (costDetailInfo.getChooseMode() == 1) {
                orderStandardBilling.setChecked(false);
                orderPackageBilling.setChecked(true);
            } else {
                orderStandardBilling.setChecked(true);
                orderPackageBilling.setChecked(false);
            }
            // The summary card is filled only when a best amount is present; otherwise it keeps
            // its earlier content.
            if (costDetailInfo.getBestAmount() != null) {
                setBestAmountView(costDetailInfo.getBestAmount());
            }

            List<FeePackage> feePackageList = costDetailInfo.getFeePackageList();
            // Package section choice: exactly one package hides the mode selector (type 0); more
            // than one picks type 1 or 2 below; a null or empty list leaves the section as it was.
            if (feePackageList != null && feePackageList.size() == 1) {
                //隐藏套餐和套餐计费
                setPackageView(costDetailInfo,0);
            } else if (feePackageList != null && feePackageList.size() > 1){
                //显示套餐和套餐计费
                int allSize = feePackageList.size();
                // Counts the packages that are neither standard (pricePackageType 1) nor
                // unavailable. Example: three packages, one standard, one unavailable and one
                // available, so allSize goes from 3 to 1 and type 2 is used; if the third were
                // unavailable too, allSize would reach 0 and type 1 disables package billing.
                for (int i = 0; i < feePackageList.size(); i++) {
                    if (feePackageList.get(i).getPricePackageType() == 1 || !feePackageList.get(i).isAvailable()) {
                        allSize--;
                    }
                }
                //如果除去标准套餐和不可用套餐后的套餐列表为0
                if(allSize==0){
                    //显示计费模式选择，禁用套餐计费，隐藏套餐显示
                    setPackageView(costDetailInfo,1);
                }else{
                    setPackageView(costDetailInfo,2);
                }
            }

            // Advance payment is shown with two decimals, so 50.5 becomes 50.50 in the sentence;
            // zero or a negative value hides the line.
            if (costDetailInfo.getAdvanceAmount() > 0) {
                orderDetailAdvanceAmountTv.setVisibility(View.VISIBLE);
                orderDetailAdvanceAmountTv.setText("当前订单已支付预付款" + String.format("%.2f", costDetailInfo.getAdvanceAmount()) + "元");
            } else {
                orderDetailAdvanceAmountTv.setVisibility(View.GONE);
            }
            // The total amount is always shown, with two decimals.
            orderDetailAmountTv.setText(String.format("%.2f", costDetailInfo.getAmount()));
            orderDetailCostTimeTv.setText(Tools.formatMinutesTime(costDetailInfo.getCostTime()));

            // With insurance the row stays visible and gets the description only when one is
            // given, otherwise the layout's text remains; without insurance the whole row is
            // hidden.
            if (costDetailInfo.getIsInsurance() == 1) {
                if (!TextUtils.isEmpty(costDetailInfo.getInsuranceAmountDesc())) {
                    orderDetailInsuranceTv.setText(costDetailInfo.getInsuranceAmountDesc());
                }
            } else {
                orderDetailInsuranceRl.setVisibility(View.GONE);
            }

            // The pickup fee row is hidden when the amount is zero or less.
            if (costDetailInfo.getPickupAmount() > 0) {
                orderDetailPickupAmountTv.setText(String.format("%.2f", costDetailInfo.getPickupAmount()) + "元");
            } else {
                orderDetailPickupAmountRl.setVisibility(View.GONE);
            }

            // The stop-reduce value is a ready-made string shown as is; the row is made visible
            // only when it is non-empty.
            if (!TextUtils.isEmpty(costDetailInfo.getStopReduceAmount())) {
                orderDetailStopReduceRl.setVisibility(View.VISIBLE);
                orderDetailStopReduceTv.setText(costDetailInfo.getStopReduceAmount());
            }

            // With a return shop, the return row shows returnAmount and anyStopAmount combined by
            // ComUtility.add, and the cross-region row shows its fee, both with two decimals.
            if (haveReturnShop) {
                double add = ComUtility.add(costDetailInfo.getReturnAmount(), costDetailInfo.getAnyStopAmount());
                orderDetailReturnAmountTv.setText(String.format("%.2f", add) + "元");
                orderDetailCrossRegionFeeTv.setText(String.format("%.2f", costDetailInfo.getCrossRegionFee()) + "元");
                // shopType 1 hides the cross-region row even though its text was just set.
                if (shopType == 1) {
                    orderDetailCrossRegionFeeRl.setVisibility(View.GONE);
                }
            } else {
                // Without a return shop both rows show texts saying the cost depends on the return
                // shop or region, and all compound drawables are removed from the return text.
                orderDetailReturnAmountTv.setText("由还车网点而定");
                orderDetailReturnAmountTv.setCompoundDrawables(null, null, null, null);
                // The server's description is preferred; the fixed text is used only when it is
                // null or empty.
                if(TextUtils.isEmpty(costDetailInfo.getCrossRegionFeeDesc())){
                    orderDetailCrossRegionFeeTv.setText("费用由还车区域而定");
                }else{
                    orderDetailCrossRegionFeeTv.setText(costDetailInfo.getCrossRegionFeeDesc());
                }

            }
        }
    }



    @Override
    public void notifyItemAdapter(List<FeeItemList> feeItemLists) {
        // Null or empty lists are ignored, so the adapter keeps whatever items it showed before.
        if (feeItemLists != null && feeItemLists.size() > 0) {
            costFeeItemAdapter.notifyData(feeItemLists);
        }
    }

    @Override
    public void resetCheck() {
        if (costDetailInfo != null) {
            if (costDetailInfo.getChooseMode() == 2) {
                orderStandardBilling.setChecked(true);
                orderPackageBilling.setChecked(false);
            } else if (costDetailInfo.getChooseMode() == 1) {
                orderStandardBilling.setChecked(false);
                orderPackageBilling.setChecked(true);
            } else {
                orderStandardBilling.setChecked(true);
                orderPackageBilling.setChecked(false);
            }
        }
    }


    /**
     * Fills the summary card. Package type 1 is titled 标准 and laid out by setBasicPriceView; other
     * types use the display name, or an empty title, and one price line built by the presenter.
     * The discount line appears only when reduceAmount is non-zero, and the time line only when
     * its description is non-empty.
     */
    public void setBestAmountView(BestAmount amount) {
        if (amount.getPackageType() == 1) {
            tvCostFeeTitle.setText("标准");
        } else if (!TextUtils.isEmpty(amount.getAppDisplayName())) {
            tvCostFeeTitle.setText("" + amount.getAppDisplayName());
        } else {
            tvCostFeeTitle.setText("");
        }
        if (amount.getPackageType() == 1) {
            setBasicPriceView(amount);
        } else {
            //填充套餐内容
            tv_cost_fee_day1.setVisibility(View.GONE);
            // The day-price views and the second price line belong to the standard layout and are
            // hidden for packages.
            tv_cost_fee_day.setVisibility(View.GONE);
            tvCostFeeCost.setVisibility(View.VISIBLE);
            tvCostFeeCost1.setVisibility(View.GONE);
            // A null span from the presenter clears the text rather than leaving the previous
            // price in place.
            SpannableString spannableText = presenter.getSpannableText(amount.getPackageType(), amount.getPrice(), amount.getPriceDesc());
            if (spannableText != null) {
                tvCostFeeCost.setText(spannableText);
            } else {
                tvCostFeeCost.setText("");
            }
        }

        // Any non-zero value, negative included, shows the discount line with the raw value
        // between 优惠 and 元.
        if (amount.getReduceAmount() != 0) {
            tvCostFeeQuota.setText("优惠" + amount.getReduceAmount() + "元");
            tvCostFeeQuota.setVisibility(View.VISIBLE);
        } else {
            tvCostFeeQuota.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(amount.getPackageTimeDesc())) {
            tvCostFeeTime.setVisibility(View.VISIBLE);
            tvCostFeeTime.setText("" + amount.getPackageTimeDesc());
        } else {
            tvCostFeeTime.setVisibility(View.GONE);
        }
    }

    /**
     * @param type 0：隐藏计费模式选择和套餐 1：显示计费模式选择，无可用套餐 2：显示计费模式选择和套餐
     */
    public void setPackageView(CostDetailInfo info,int type) {
        // Types 0 and 1 hide the concrete package lines; type 1 also relabels, greys and disables
        // the package radio, and type 2 sets the normal label, colour and enabled state back, so a
        // later type 2 call restores the radio.
        if(type==0){
            //盒子不显示，具体套餐不显示，查看更多不显示
            orderDetailCheckboxLl.setVisibility(View.GONE);
            orderDetailPackageLl.setVisibility(View.GONE);
            orderDetailMorePackageTv.setVisibility(View.GONE);
        }else if(type==1){
            //显示盒子，具体套餐不显示，套餐计费显示时长无匹配并禁用，查看更多套餐显示
            orderDetailCheckboxLl.setVisibility(View.VISIBLE);
            orderDetailPackageLl.setVisibility(View.GONE);
            orderDetailMorePackageTv.setVisibility(View.VISIBLE);
            orderPackageBilling.setText("   当前时长无匹配套餐");
            orderPackageBilling.setTextColor(_mActivity.getResources().getColor(R.color.textcolor));
            orderPackageBilling.setEnabled(false);
        }else if(type==2){
           //显示盒子，具体计费模式显示，查看更多显示
            orderDetailCheckboxLl.setVisibility(View.VISIBLE);
            orderDetailMorePackageTv.setVisibility(View.VISIBLE);
            orderPackageBilling.setText("   套餐计费");
            orderPackageBilling.setTextColor(_mActivity.getResources().getColor(R.color.user_gray_left));
            orderPackageBilling.setEnabled(true);
            //具体套餐要根据ChooseMode显示隐藏
            if (info != null) {
                if (info.getChooseMode() == 2) {
                    orderDetailPackageLl.setVisibility(View.GONE);
                } else if (info.getChooseMode() == 1) {
                    orderDetailPackageLl.setVisibility(View.VISIBLE);
                    List<FeePackage> feePackageList = info.getFeePackageList();
                    if (feePackageList != null && feePackageList.size() > 0) {
                        for (int i = 0; i < feePackageList.size(); i++) {
                            // Only entries with pricePackageType 1 feed the two lines; with
                            // several such entries the last one's text remains.
                            if (feePackageList.get(i).getPricePackageType() == 1 ) {
                                // Start price line: the presenter's span followed by a comma,
                                // hidden when either start field is empty.
                                if (!TextUtils.isEmpty(feePackageList.get(i).getStartPrice()) && !TextUtils.isEmpty(feePackageList.get(i).getStartPriceDesc())) {
                                    if (presenter != null) {
                                        SpannableString spannableText = presenter.getSpannableText(feePackageList.get(i).getPricePackageType(),
                                                feePackageList.get(i).getStartPrice(), feePackageList.get(i).getStartPriceDesc());
                                        orderDetailPackageTv.setText(TextUtils.concat(spannableText, ","));
                                        orderDetailPackageTv.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    orderDetailPackageTv.setVisibility(View.GONE);
                                }
                                if (!TextUtils.isEmpty(feePackageList.get(i).getPrice()) && !TextUtils.isEmpty(feePackageList.get(i).getPriceDesc())) {
                                    if (presenter != null) {
                                        SpannableString spannableText = presenter.getSpannableText(feePackageList.get(i).getPricePackageType(),
                                                feePackageList.get(i).getPrice(), feePackageList.get(i).getPriceDesc());
                                        // The day price is appended as a comma, the value and 元/天
                                        // only when it is positive; otherwise the line ends with
                                        // the price span alone.
                                        String dayPrice = "";
                                        if (feePackageList.get(i).getDayPrice() > 0) {
                                            dayPrice = "," + feePackageList.get(i).getDayPrice() + "元/天";
                                        }
                                        orderDetailPackageTv1.setText(TextUtils.concat(spannableText, dayPrice));
                                        orderDetailPackageTv1.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    orderDetailPackageTv1.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Lays out a standard price on up to two lines. When the start fields are both present, line
     * one is the start span with the day price beside it in tv_cost_fee_day, and line two is a
     * comma plus the price span, with tv_cost_fee_day1 hidden. Without them, line one is hidden,
     * line two is the price span alone, and the day price moves to tv_cost_fee_day1 after a
     * full-width comma, hidden when dayPrice is empty.
     */
    public void setBasicPriceView(BestAmount basicPrice) {
        if (basicPrice != null) {
            String dayPrice = "";
            // dayPrice becomes the value plus 元/天 only when positive; at zero or below it stays
            // empty and tv_cost_fee_day keeps its earlier visibility and text.
            if (basicPrice.getDayPrice() > 0) {
                dayPrice = basicPrice.getDayPrice() + "元/天";
                if (!TextUtils.isEmpty(basicPrice.getStartPrice()) && !TextUtils.isEmpty(basicPrice.getStartPriceDesc())) {
                    tv_cost_fee_day.setVisibility(View.VISIBLE);
                } else {
                    tv_cost_fee_day.setVisibility(View.GONE);
                }
                tv_cost_fee_day.setText(dayPrice);
            }
            if (!TextUtils.isEmpty(basicPrice.getStartPrice()) && !TextUtils.isEmpty(basicPrice.getStartPriceDesc())) {
                if (presenter != null) {
                    SpannableString spannableText = presenter.getSpannableText(basicPrice.getPackageType(), basicPrice.getStartPrice(), basicPrice.getStartPriceDesc());
                    tvCostFeeCost.setText(spannableText);
                    tvCostFeeCost.setVisibility(View.VISIBLE);
                }
            } else {
                tvCostFeeCost.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(basicPrice.getPrice()) && !TextUtils.isEmpty(basicPrice.getPriceDesc())) {
                if (presenter != null) {
                    SpannableString spannableText = presenter.getSpannableText(basicPrice.getPackageType(), basicPrice.getPrice(), basicPrice.getPriceDesc());
                    if (TextUtils.isEmpty(basicPrice.getStartPrice()) || TextUtils.isEmpty(basicPrice.getStartPriceDesc())) {
                        tvCostFeeCost1.setText(spannableText);
                        // Visibility follows dayPrice, but the text is set either way, so a hidden
                        // view can hold the comma alone.
                        tv_cost_fee_day1.setVisibility(TextUtils.isEmpty(dayPrice) ? View.GONE : View.VISIBLE);
                        tv_cost_fee_day1.setText("，" + dayPrice);
                    } else {
                        tvCostFeeCost1.setText(TextUtils.concat("，", spannableText));
                        tv_cost_fee_day1.setVisibility(View.GONE);
                    }
                    tvCostFeeCost1.setVisibility(View.VISIBLE);
                }
            } else {
                tvCostFeeCost1.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Asks the presenter to close its amount-detail query before the event below is posted.
        if (presenter != null) {
            presenter.closeQueryAmountDetail();
        }
        // Posts a RefreshOrderDetailEvent carrying the mode from the last data; nothing is posted
        // if no data ever arrived.
        if (costDetailInfo != null) {
            BusManager.getBus().post(new RefreshOrderDetailEvent(costDetailInfo.getChooseMode()));
        }
    }


    @Subscribe
    public void fenItemClick(CostFeeItenClickEvent event) {
        if (event.type == 1) {
            String serviceCharge = ApiUtils.getClauseAddressByKey(_mActivity, "serviceCharge");
            start(RouteUtils.startShopH5(serviceCharge, returnShopSeq, "一周服务费详情", 4));
        } else if (event.type == 2) {
            start(RouteUtils.getAreaFee(vin));
        }
    }

    private void showDialog() {
        // Reuses the held dialog; since hideDialog drops it, each show after a hide builds a new
        // one.
        if (dialog == null) {
            dialog = new CustomDialog().loadingDialog(_mActivity, "加载中...");
        }
        dialog.show();
    }

    private void hideDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void onDestroyView() {
        // Both dialogs are closed along with the view, so none stays on screen after the
        // fragment's views are gone.
        super.onDestroyView();
        hideDialog();
        hideDepositDoubleDialog();
    }
}
