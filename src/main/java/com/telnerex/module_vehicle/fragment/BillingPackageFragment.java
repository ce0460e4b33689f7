/*
 * Shows the pricing of charging fee packages: a start price line, a price line and a list built by
 * BillingPackagePresenter. In the default mode the package list passed in the arguments goes
 * straight to the presenter. When showStatusItem is true, the start price row and line are hidden,
 * and the list is fetched as real-time fee details for orderSeq through the order module service.
 * The presenter calls back through BillingPackageView to fill the price lines, hide the line and
 * set the adapter.
 */
package com.telnerex.module_vehicle.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telnerex.module_base.anim.CardPullUpAnimator;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.entity.CostDetailInfo;
import com.telnerex.module_base.entity.FeePackage;
import com.telnerex.module_base.service.IOrderModuleService;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.ToolsAnalysys;
import com.telnerex.module_base.widget.WrapContentLinearLayoutManager;
import com.telnerex.module_vehicle.R;
import com.telnerex.module_vehicle.mvp.presenter.BillingPackagePresenter;
import com.telnerex.module_vehicle.mvp.view.BillingPackageView;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;
import com.telnerex.mylibrary.util.ToastUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

@Route(path = "/vehicle/fragment/billing")
public class BillingPackageFragment extends BaseMvpFragment<BillingPackageView, BillingPackagePresenter> implements BillingPackageView {

    private ImageView       ivBillingClose;
    private RecyclerView    billingRecyclerView;
    /**
     * Replaced in initView by the list unwrapped from the arguments; it stays empty when no list
     * was passed.
     */
    private List<FeePackage> dataList = new ArrayList<>();
    private boolean         showStatusItem;
    /**
     * Neither factory method here puts "orderSeq" into the arguments, so it is set only when the
     * arguments come from elsewhere.
     */
    private String          orderSeq;
    private LinearLayout    billingStartPriceLl;
    private TextView        billingStarPrice;
    private TextView        billingPrice;
    private View            viewBillingLine;

    /**
     * 套餐计费展示页
     */
    public static BillingPackageFragment newInstance(List<FeePackage> feePackages) {
        // Wraps the whole package list as the single element of an outer list; initView unwraps it
        // again through get(0).
        BillingPackageFragment billingFragment = new BillingPackageFragment();
        Bundle                 bundle          = new Bundle();
        ArrayList              arrayList       = new ArrayList<>();
        arrayList.add(feePackages);
        bundle.putParcelableArrayList("feePackageList", arrayList);
        billingFragment.setArguments(bundle);
        return billingFragment;
    }

    /**
     * 套餐计费展示页-包含状态项
     */
    public static BillingPackageFragment newInstance(List<FeePackage> feePackages, boolean showStatusItem) {
        BillingPackageFragment billingFragment = new BillingPackageFragment();
        Bundle                 bundle          = new Bundle();
        ArrayList              arrayList       = new ArrayList<>();
        arrayList.add(feePackages);
        bundle.putParcelableArrayList("feePackageList", arrayList);
        bundle.putBoolean("showStatusItem", showStatusItem);
        billingFragment.setArguments(bundle);
        return billingFragment;
    }


    @Override
    public BillingPackagePresenter initPresenter() {
        return new BillingPackagePresenter(_mActivity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_billing_package;
    }

    @Override
    protected boolean hasToolbar() {
        return false;
    }

    @Override
    public void initView(View view) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            ArrayList parcelableArrayList = arguments.getParcelableArrayList("feePackageList");
            if (parcelableArrayList != null) {
                dataList = (List<FeePackage>) parcelableArrayList.get(0);
            }
            // A missing key reads as false, which selects the default argument-list mode.
            showStatusItem = arguments.getBoolean("showStatusItem");
            orderSeq = arguments.getString("orderSeq");
        }
        billingStartPriceLl = view.findViewById(R.id.billing_start_price_ll);
        viewBillingLine = view.findViewById(R.id.view_billing_line);
        ivBillingClose = view.findViewById(R.id.iv_billing_close);
        billingStarPrice = view.findViewById(R.id.billing_start_price);
        billingPrice = view.findViewById(R.id.billing_price);
        billingRecyclerView = view.findViewById(R.id.billingRecyclerView);
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(_mActivity, LinearLayoutManager.VERTICAL, false);
        billingRecyclerView.setLayoutManager(layoutManager);
        if (showStatusItem) {
            //查询收费套餐
            billingStartPriceLl.setVisibility(View.GONE);
            viewBillingLine.setVisibility(View.GONE);

            IOrderModuleService service = RouteUtils.getOrderModuleService();
            // queryOrderRealFeeDetail is called twice, once for the null check and once to
            // subscribe, so each call builds its own request.
            if (service != null && service.queryOrderRealFeeDetail(orderSeq, 0) != null) {
                service.queryOrderRealFeeDetail(orderSeq, 0)
                .subscribe(new RxSubscribe<CostDetailInfo>() {
                    @Override
                    protected void _onNext(CostDetailInfo costInfo) {
                        if (costInfo != null) {
                            // 实时计费信息
                            List<FeePackage> feePackageList = costInfo.getFeePackageList(); // 同一个订单套餐计费数据集合
                            // A null or empty package list from the server leaves the list
                            // unfilled; a non-empty one goes to the presenter with the status flag
                            // true.
                            if (feePackageList != null && feePackageList.size() > 0) {
                                if (presenter != null) {
                                    presenter.getChargingPackage(feePackageList, true);
                                }
                            }
                        }
                    }

                    @Override
                    protected void _onError(int code, String msg) {
                        // Server or network failures are shown only as a toast with the returned
                        // message.
                        ToastUtil.showToast(msg);
                    }
                });
            }
        } else {
            if (presenter != null) {
                // 订单计费展示视图
                presenter.getChargingPackage(dataList, false);
            }
        }
        ivBillingClose.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                // The close icon behaves like the system back key.
                _mActivity.onBackPressed();
            }
        });
        ToolsAnalysys.Morepackages(_mActivity);
    }

    /**
     * 设置起步价视图
     */
    @Override
    public void setBasicPriceView(FeePackage feePackage) {
        // Only packages with fee type 1 update the price lines; for other types or null, both
        // views keep their layout state. Each line is hidden when either its value or its
        // description is empty.
        if (feePackage != null && feePackage.getFeeType() == 1) {
            if (TextUtils.isEmpty(feePackage.getStartPrice()) || TextUtils.isEmpty(feePackage.getStartPriceDesc())) {
                // 套餐起步价未设置
                billingStarPrice.setVisibility(View.GONE);
            } else {
                if (presenter != null) {
                    SpannableString spannableText = presenter.getSpannableText(feePackage.getStartPrice(), feePackage.getStartPriceDesc());
                    // A trailing comma joins the start price to the price line that follows.
                    billingStarPrice.setText(TextUtils.concat(spannableText, ","));
                    billingStarPrice.setVisibility(View.VISIBLE);
                }
            }
            if (TextUtils.isEmpty(feePackage.getPrice()) || TextUtils.isEmpty(feePackage.getPriceDesc())) {
                // 套餐费用未设置
                billingPrice.setVisibility(View.GONE);
            } else {
                if (presenter != null) {
                    SpannableString spannableText = presenter.getSpannableText(feePackage.getPrice(), feePackage.getPriceDesc());
                    String          dayPrice      = "";
                    // A positive day price is appended, so a dayPrice of 30 adds ",30元/天"; zero or
                    // below adds nothing.
                    if (feePackage.getDayPrice() > 0) {
                        dayPrice = "," + feePackage.getDayPrice() + "元/天";
                    }
                    billingPrice.setText(TextUtils.concat(spannableText, dayPrice));
                    billingPrice.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void goneLine() {
        viewBillingLine.setVisibility(View.GONE);
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        billingRecyclerView.setAdapter(adapter);
    }

    /**
     * Progress reporting is ignored on this page.
     */
    @Override
    public void showProgressDialog(String message) {

    }

    @Override
    public void hideProgressDialog() {

    }

    @Override
    public void showMessage(String message) {
        // Empty or null messages produce no toast.
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.showToast(message);
        }
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator(){
        // Uses a card pull-up animation for entering and leaving this fragment.
        return new CardPullUpAnimator();
    }
}
