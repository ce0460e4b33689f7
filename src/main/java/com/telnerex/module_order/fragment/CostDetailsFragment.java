/*
 * Shows the fee breakdown of one order. initView reads the order, vehicle and shop values from the
 * fragment arguments and starts the presenter's fee query for the order sequence; the
 * CostDetailsView methods implemented here then fill the amount header, the fee-item and
 * fee-package lists and the package description. The haveReturnShop flag is read once from the
 * arguments and controls two things: which amount texts setAmountInfo shows, and whether the
 * weekly service-fee row opens its page. The service-fee and area-fee pages can be opened from row
 * clicks here or from CostFeeItenClickEvent posts handled by fenItemClick. On destroy it posts a
 * refresh request for order detail and tells the presenter to stop its amount query.
 */
package com.telnerex.module_order.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.entity.FeeItemList;
import com.telnerex.module_base.entity.FeePackage;
import com.telnerex.module_base.event.CostFeeItenClickEvent;
import com.telnerex.module_base.event.RefreshOrderDetailEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_order.R;
import com.telnerex.module_order.adapter.CostFeeItemAdapter;
import com.telnerex.module_order.adapter.CostFeePackageAdapter;
import com.telnerex.module_order.mvp.presenter.CostDetailsPresenter;
import com.telnerex.module_order.mvp.view.CostDetailsView;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.util.ToastUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Registered under this router path, so the fragment can also be created by path lookup and not
 * only through newInstance.
 */
@Route(path = "/order/fragment/costdetail")
public class CostDetailsFragment extends BaseMvpFragment<CostDetailsView, CostDetailsPresenter> implements
        CostDetailsView {

    private TextView orderCostTimeOutTv;
    private TextView orderDetailHourTv;
    private TextView orderDetailHourDescTv;
    private TextView orderDetailMinutesTv;
    private TextView orderDetailAmountTv;
    private RecyclerView orderFeeItemRv;
    private RecyclerView orderFeePackageRv;
    private TextView orderVehicleAreaTv;
    private TextView feePackageTitleTv;
    private TextView feePackagePriceTv;
    private TextView feePackageStartpriceTv;
    private LinearLayout feePackageContainerLl;
    private CostFeeItemAdapter costFeeItemAdapter;
    private CostFeePackageAdapter costFeePackageAdapter;
    private RelativeLayout stopReduceRl;
    private TextView stopReduceTv;
    private TextView orderFeeItemTipTv;
    private LinearLayout lyOtherPrice;

    /**
     * shopSeq, orderSeq, vin, haveReturnShop and returnShopSeq are all filled only from the
     * arguments in initView; the click handlers read vin, haveReturnShop and returnShopSeq when
     * the click happens.
     */
    private int shopSeq;
    private String orderSeq;
    private String vin;
    /**
     * Package-private and false by default; true switches setAmountInfo to real amounts and allows
     * the vehicle-amount row to navigate.
     */
    boolean haveReturnShop;
    /**
     * Passed to the service-fee page as its shop sequence from both the row click and
     * fenItemClick.
     */
    private int returnShopSeq;
    private RelativeLayout rlCostDetailCross;
    private RelativeLayout rlVehicleAmountTv;
    private TextView orderVehicleAmountTv;
    private TextView orderVehicleAmountTip;

    @Override
    public CostDetailsPresenter initPresenter() {
        return new CostDetailsPresenter(_mActivity, this);
    }

    @Override
    protected String getToolbarTitle() {
        return "费用详情";
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    /**
     * The short form stores no shop values, so initView reads shopSeq and returnShopSeq as 0 and
     * haveReturnShop as false, which gives the not-yet-returned layout.
     */
    public static CostDetailsFragment newInstance(String orderSeq, String vin) {
        CostDetailsFragment costDetailsFragment = new CostDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("orderSeq", orderSeq);
        bundle.putString("vin", vin);
        costDetailsFragment.setArguments(bundle);
        return costDetailsFragment;
    }

    /**
     * Full form used when the return shop is known; haveReturnShop set here decides the layout
     * branch and the click gating.
     */
    public static CostDetailsFragment newInstance(int shopSeq, String orderSeq, String vin, boolean haveReturnShop, int returnShopSeq) {
        CostDetailsFragment costDetailsFragment = new CostDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("shopSeq", shopSeq);
        bundle.putString("orderSeq", orderSeq);
        bundle.putString("vin", vin);
        bundle.putBoolean("haveReturnShop", haveReturnShop);
        bundle.putInt("returnShopSeq", returnShopSeq);
        costDetailsFragment.setArguments(bundle);
        return costDetailsFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_cost_detail;
    }

    @Override
    public void initView(View view) {

        orderCostTimeOutTv = (TextView) view.findViewById(R.id.order_cost_time_out_tv);
        orderDetailHourTv = (TextView) view.findViewById(R.id.order_detail_hour_tv);
        orderDetailHourDescTv = (TextView) view.findViewById(R.id.order_detail_hour_desc_tv);
        orderDetailMinutesTv = (TextView) view.findViewById(R.id.order_detail_minutes_tv);
        orderDetailAmountTv = (TextView) view.findViewById(R.id.order_detail_amount_tv);
        orderFeeItemRv = (RecyclerView) view.findViewById(R.id.order_fee_item_rv);
        orderFeePackageRv = (RecyclerView) view.findViewById(R.id.order_fee_package_rv);
        orderVehicleAreaTv = (TextView) view.findViewById(R.id.order_vehicle_area_tv);
        feePackageTitleTv = (TextView) view.findViewById(R.id.fee_package_title_tv);
        feePackageContainerLl = (LinearLayout) view.findViewById(R.id.fee_package_container_ll);
        feePackagePriceTv = (TextView) view.findViewById(R.id.fee_package_price_tv);
        feePackageStartpriceTv = (TextView) view.findViewById(R.id.fee_package_startprice_tv);
        stopReduceRl = (RelativeLayout) view.findViewById(R.id.stop_reduce_rl);
        stopReduceTv = (TextView) view.findViewById(R.id.stop_reduce_tv);
        orderFeeItemTipTv = (TextView) view.findViewById(R.id.order_fee_item_tip_tv);
        lyOtherPrice = (LinearLayout) view.findViewById(R.id.ly_other_price);
        rlCostDetailCross = (RelativeLayout) view.findViewById(R.id.rl_cost_detail_cross);
        rlVehicleAmountTv = (RelativeLayout) view.findViewById(R.id.rl_vehicle_amount_tv);
        orderVehicleAmountTv = (TextView) view.findViewById(R.id.order_vehicle_amount_tv);
        orderVehicleAmountTip = (TextView) view.findViewById(R.id.order_vehicle_amount_tip);

        // Each RecyclerView needs its own LinearLayoutManager, because a layout manager can't be
        // attached to two RecyclerViews; both adapters start empty until notifyData is called on
        // them.
        LinearLayoutManager itemLayoutManager = new LinearLayoutManager(_mActivity, RecyclerView.VERTICAL, false);
        orderFeeItemRv.setLayoutManager(itemLayoutManager);
        costFeeItemAdapter = new CostFeeItemAdapter(_mActivity);
        orderFeeItemRv.setAdapter(costFeeItemAdapter);

        LinearLayoutManager packageLayoutManager = new LinearLayoutManager(_mActivity, RecyclerView.VERTICAL, false);
        orderFeePackageRv.setLayoutManager(packageLayoutManager);
        costFeePackageAdapter = new CostFeePackageAdapter(_mActivity);
        orderFeePackageRv.setAdapter(costFeePackageAdapter);

        // Arguments are read only after both adapters are attached, so any callback from the query
        // started below finds the lists ready.
        Bundle intent = getArguments();
        if (intent != null) {
            shopSeq = intent.getInt("shopSeq");
            orderSeq = intent.getString("orderSeq");
            vin = intent.getString("vin");
            // Defaults to false when the key is absent, as with the two-argument newInstance.
            haveReturnShop = intent.getBoolean("haveReturnShop", false);
            returnShopSeq = intent.getInt("returnShopSeq");

            if (presenter != null) {
                // The query is keyed only by orderSeq; vin and the shop values are kept for
                // navigation and layout.
                presenter.queryOrderRealFeeDetail(orderSeq);
            }
            // After return the tip line is shown and the other-price block hidden; before return
            // it is the reverse.
            if (haveReturnShop) {
                orderFeeItemTipTv.setVisibility(View.VISIBLE);
                lyOtherPrice.setVisibility(View.GONE);
            } else {
                orderFeeItemTipTv.setVisibility(View.GONE);
                lyOtherPrice.setVisibility(View.VISIBLE);
            }
        }

        initEvent();
    }


    private void initEvent() {
        // A click only navigates when it is not a fast repeat and the car has been returned;
        // before return it is only tracked and does nothing else.
        rlVehicleAmountTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                //一周租车费用需要判断在未还车之前不让跳，还车成功后可以跳
                if (!Tools.isFastClickView()&&haveReturnShop) {
                    // The service-fee URL is looked up by the key "serviceCharge" and opened for
                    // returnShopSeq with a fixed title and the type value 4.
                    String urlServiceCharge = ApiUtils.getClauseAddressByKey(_mActivity, "serviceCharge");
                    start(RouteUtils.startShopH5(urlServiceCharge, returnShopSeq, "一周服务费详情", 4));
                }
            }
        });
        // Unlike the amount row, the area-fee page opens whether or not the car has been returned,
        // keyed by vin.
        rlCostDetailCross.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                if (!Tools.isFastClickView()) {
                    start(RouteUtils.getAreaFee(vin));
                }
            }
        });
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showToast(message);
    }

    /**
     * Both progress callbacks are empty, so no loading indicator appears on this screen.
     */
    @Override
    public void showProgressDialog(String message) {

    }

    @Override
    public void hideProgressDialog() {

    }

    /**
     * Returning true opts into the base class's event-bus registration, which fenItemClick needs
     * in order to receive events.
     */
    @Override
    protected boolean userEventBus() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The refresh event is posted on every destroy, so the order detail screen reloads
        // whenever this page goes away.
        BusManager.getBus().post(new RefreshOrderDetailEvent());
        if (presenter != null) {
            presenter.closeQueryAmountDetail();
        }
    }

    @Override
    public void setCostFeeItemAdapter(List<FeeItemList> feeItemLists) {
        costFeeItemAdapter.notifyData(feeItemLists);
    }

    @Override
    public void setCostFeePackageAdapter(List<FeePackage> feePackages) {
        costFeePackageAdapter.notifyData(feePackages);
    }

    @Override
    public void setAmountInfo(int orderState, float unHandledAmount, String hourNumber, String hourDesc, String minuteStr, String timeOutReduceCashAmount,
                              float financeAmount, float vehicleAmount, String vehicleAreaDesc) {
        // "%.2f" rounds to two decimals in the default locale, e.g. 12.5 becomes "12.50" and 3.456
        // becomes "3.46".
        orderDetailAmountTv.setText(String.format("%.2f", unHandledAmount));
        orderDetailHourTv.setText("" + hourNumber);
        orderDetailHourDescTv.setText("" + hourDesc);
        orderDetailMinutesTv.setText("" + minuteStr);
        // The reduction row is made visible only when the text is non-empty; otherwise its
        // visibility from the layout is left unchanged.
        if (!TextUtils.isEmpty(timeOutReduceCashAmount)) {
            stopReduceRl.setVisibility(View.VISIBLE);
            stopReduceTv.setText(timeOutReduceCashAmount);
        }

        // Returned: both amounts get the "元" suffix, e.g. financeAmount 30 shows "30.00元" in
        // green. Not returned: placeholder texts appear, and vehicleAmount and financeAmount are
        // not shown.
        if (haveReturnShop) {
            orderVehicleAmountTv.setText(String.format("%.2f", financeAmount) + "元");
            orderVehicleAmountTv.setTextColor(getResources().getColor(R.color.green_38b43c));
            orderVehicleAreaTv.setText(String.format("%.2f", vehicleAmount) + "元");
            orderVehicleAreaTv.setTextColor(getResources().getColor(R.color.text_shop_view1));
        } else {
            orderVehicleAmountTv.setText("由还车网点而定");
            // Clearing all four compound drawables removes any icon on the tip text in the
            // not-returned state.
            orderVehicleAmountTip.setCompoundDrawables(null, null, null, null);
            // An empty area description falls back to a fixed grey text; a non-empty one is shown
            // as given.
            if (TextUtils.isEmpty(vehicleAreaDesc)) {
                orderVehicleAreaTv.setText("费用由还车区域而定");
                orderVehicleAreaTv.setTextColor(getResources().getColor(R.color.title_sliver));
            } else {
                orderVehicleAreaTv.setText(vehicleAreaDesc);
                orderVehicleAreaTv.setTextColor(getResources().getColor(R.color.text_shop_view1));
                // setTextSize(float) uses sp units, so the description shows at 10sp.
                orderVehicleAreaTv.setTextSize(10);
            }
        }
    }

    @Override
    public void showStandardView(String standardName) {
        // An empty or null name keeps the title already in the view.
        if (!TextUtils.isEmpty(standardName)) {
            feePackageTitleTv.setText(standardName);
        }
    }

    @Override
    public void showFeePackageView(SpannableString unitMinutePrice, SpannableString startPrice) {
        // The container is made visible before the null checks, so it appears even when both
        // prices are null. Errors while setting text are caught and printed, and the method
        // returns normally.
        try {
            feePackageContainerLl.setVisibility(View.VISIBLE);
            // With both parts, they are joined into the start-price view as start, a full-width
            // comma, then unit, e.g. "X，Y", and the price view is blanked so the unit price does
            // not appear twice.
            if (unitMinutePrice != null && startPrice != null) {
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                ssb.append(startPrice);
                ssb.append("，");
                ssb.append(unitMinutePrice);
                feePackageStartpriceTv.setText(ssb);
                feePackagePriceTv.setText("");
            } else {
                // With one part missing, each non-null part goes to its own view, and a null part
                // leaves that view's earlier text in place.
                if (unitMinutePrice != null) {
                    feePackagePriceTv.setText(unitMinutePrice);
                }
                if (startPrice != null) {
                    feePackageStartpriceTv.setText(startPrice);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Subscribe
    public void fenItemClick(CostFeeItenClickEvent event) {
        // Type 1 opens the same service-fee page as the amount row, but without the returned check
        // or the fast-click check; type 2 opens the area-fee page; any other type is ignored.
        if (event.type == 1) {//服务费跳转
            String urlServiceCharge = ApiUtils.getClauseAddressByKey(_mActivity, "serviceCharge");//服务费
            start(RouteUtils.startShopH5(urlServiceCharge, returnShopSeq, "一周服务费详情", 4));
        } else if (event.type == 2) {//费用由还车区域定跳转
            start(RouteUtils.getAreaFee(vin));
        }

    }
}
