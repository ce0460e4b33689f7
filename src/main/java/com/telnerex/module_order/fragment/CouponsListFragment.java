/*
 * Lets the user pick a coupon for an order and returns the choice to the hosting activity as a
 * result before finishing it. initView reads orderSeq and the earlier couponSeq from the arguments
 * and asks the presenter for the list sorted by time. refreshAdapter then marks the earlier choice
 * and scrolls to it. Two header tabs switch the sort field between 0 and 1 and query again. The
 * not-use row and ChooseCouponEvent posts both end in setResult plus finish: result code 22 with
 * "-2" for the not-use row, or 21 with the chosen coupon's sequence for an event. infoList holds
 * the last non-empty list and is shared by refreshAdapter and both selection paths.
 */
package com.telnerex.module_order.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.entity.CouponNewInfo;
import com.telnerex.module_base.event.ChooseCouponEvent;
import com.telnerex.module_base.utils.OrderConstants;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.widget.CustomDialog;
import com.telnerex.module_order.R;
import com.telnerex.module_order.adapter.CouponsListViewAdapter;
import com.telnerex.module_order.mvp.presenter.CouponsListPresenter;
import com.telnerex.module_order.mvp.view.CouponsListView;
import com.telnerex.mylibrary.util.ToastUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Description: 优惠券列表
 */
public class CouponsListFragment extends BaseMvpFragment<CouponsListView, CouponsListPresenter>
        implements CouponsListView {
    private ListView orderCouponsListView;
    private CouponsListViewAdapter couponsListViewAdapter;
    private LinearLayout orderCouponsInfoLl;
    private RelativeLayout orderCouponsNotUseLl;
    private ImageView orderNotUseImg;
    private TextView couponsOrderByAmountTv;
    private TextView couponsOrderByTimeTv;
    /**
     * Holds the single loading dialog; it is null whenever no dialog is showing.
     */
    private Dialog loadingDialog;
    /**
     * Set only by refreshAdapter, so it stays null until the first non-empty list arrives.
     */
    private List<CouponNewInfo> infoList;
    /**
     * 0 when the time tab is active and 1 when the amount tab is active; the initial 0 matches the
     * first query in initView.
     */
    private int sort = 0;
    /**
     * The choice passed in by the caller; refreshAdapter matches list items against it.
     */
    private String couponSeq;
    private String orderSeq;


    /**
     * Both values are stored as strings; a missing one is read back as "" in initView.
     */
    public static CouponsListFragment newInstance(String orderSeq,String couponSeq){
        CouponsListFragment couponsListFragment = new CouponsListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("orderSeq",orderSeq);
        bundle.putString("couponSeq",couponSeq);
        couponsListFragment.setArguments(bundle);
        return couponsListFragment;
    }
    @Override
    public CouponsListPresenter initPresenter() {
        return new CouponsListPresenter(_mActivity, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_couponslist;
    }

    @Override
    protected int getToolBarLayoutId() {
        return R.layout.base_coupons_list_toolbar;
    }


    @Override
    public void initView(View view) {
        orderCouponsListView = (ListView) view.findViewById(R.id.order_coupons_listView);
        couponsListViewAdapter = new CouponsListViewAdapter(_mActivity);
        // Before API 19, ListView required footers to be added before setAdapter, so this order
        // keeps the footer working on older devices.
        View footView = LayoutInflater.from(_mActivity).inflate(R.layout.item_coupons_foot, null);
        //增加底部view
        orderCouponsListView.addFooterView(footView);
        orderCouponsListView.setAdapter(couponsListViewAdapter);

        orderCouponsInfoLl = (LinearLayout) view.findViewById(R.id.order_coupons_info_ll);
        orderCouponsNotUseLl = (RelativeLayout) view.findViewById(R.id.order_coupons_not_use_ll);
        orderNotUseImg = (ImageView) view.findViewById(R.id.oreder_not_use_img);
        couponsOrderByAmountTv = (TextView) view.findViewById(R.id.coupons_orderby_amount_tv);
        couponsOrderByTimeTv = (TextView) view.findViewById(R.id.coupons_orderby_time_tv);

        // Listeners are attached before the arguments are read; they read orderSeq and sort only
        // when tapped.
        initEvent();


        // If the presenter or the arguments are null, nothing is queried and the list stays empty.
        if (presenter != null) {
            Bundle intent = getArguments();
            if (intent != null) {
                orderSeq = intent.getString("orderSeq", "");
                couponSeq = intent.getString("couponSeq", "");
                presenter.queryCouponList(orderSeq, 0);
                // The not-use icon is pre-marked only when couponSeq is exactly "-1" and the
                // shared OrderConstants.isNotUseCoupons flag is set.
                if (!TextUtils.isEmpty(couponSeq) && couponSeq.equals("-1") && OrderConstants.isNotUseCoupons)//-1表示之前没有选择优惠券是不用优惠券
                    orderNotUseImg.setImageResource(R.drawable.new_chose1);
            }

        }

    }


    private void initEvent() {
        // backLL comes from the base toolbar; back finishes the activity without setting any
        // result.
        backLL.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                backPress();
            }
        });

        couponsOrderByTimeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Tapping the tab that is already active does nothing. For example, with sort 1 a
                // tap on time swaps the tab colours, sets sort to 0 and queries again.
                if (sort == 1) {
                    couponsOrderByAmountTv.setTextColor(_mActivity.getResources().getColor(R.color.order_coupons_text));
                    couponsOrderByTimeTv.setTextColor(_mActivity.getResources().getColor(R.color.text_green));
                    sort = 0;
                    presenter.queryCouponList(orderSeq, sort);
                }
            }
        });

        couponsOrderByAmountTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                if (sort == 0) {
                    couponsOrderByAmountTv.setTextColor(_mActivity.getResources().getColor(R.color.text_green));
                    couponsOrderByTimeTv.setTextColor(_mActivity.getResources().getColor(R.color.order_coupons_text));
                    sort = 1;
                    presenter.queryCouponList(orderSeq, sort);
                }
            }
        });

        orderCouponsNotUseLl.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                notUseCoupon();
            }
        });

        // Opens the coupon rules page with a fixed title and a location query string.
        orderCouponsInfoLl.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                RouteUtils.startProvisionExpActivity(_mActivity, "", "抵用券使用规则", "?localtion=coupon");
            }
        });

    }

    @Override
    public void showMessage(String message) {
        // Empty or null messages are dropped, so no blank toast is shown.
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.showToast(message);
        }
    }

    @Override
    public void showProgressDialog(String message) {
        // Only one dialog is created; a second call while one is showing does nothing, and its
        // message is ignored.
        if (loadingDialog == null) {
            loadingDialog = new CustomDialog().loadingDialog(_mActivity, message);
            loadingDialog.show();
        }
    }

    @Override
    public void hideProgressDialog() {
        // Nulling the field after dismiss lets the next showProgressDialog create a fresh dialog.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    protected boolean userEventBus() {
        return true;
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    protected String getToolbarTitle() {
        return "优惠券列表";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed here so it does not stay attached to the window after the
        // fragment is gone.
        hideProgressDialog();
    }

    @Override
    public void refreshAdapter(List<CouponNewInfo> couponInfoList) {
        // A null or empty result returns early, keeping the previous list, infoList and selection.
        if (couponInfoList == null || couponInfoList.size() <= 0)
            return;


        // Example: couponSeq "B" and list [A, B, C] mark B in the adapter and select position 1.
        // With no match the adapter mark is not set and position 0 is selected.
        int couponSeqPosition = 0;
        infoList = couponInfoList;
        couponsListViewAdapter.changeData(infoList);
        //定位到之前选择的优惠券，未找到则定位到第一张

        for (int i = 0; i < infoList.size(); i++) {
            if (infoList.get(i).getCouponSeq().equals(couponSeq)) {
                couponsListViewAdapter.setCouponSeq(couponSeq);
                couponSeqPosition = i;
                break;
            }
        }
        orderCouponsListView.setSelection(couponSeqPosition);
    }

    //返回
    @Override
    public boolean onBackPressedSupport() {
        // Finishes the activity first and then lets the base class handle the back press as usual.
        backPress();
        return super.onBackPressedSupport();
    }

    private void backPress() {
        _mActivity.finish();
    }

    /**
     * Clears the adapter mark and redraws the list, marks the not-use icon, then returns result
     * code 22 with "-2" as CouponSeq and finishes.
     */
    private void notUseCoupon() {
        couponsListViewAdapter.setCouponSeq("");
        couponsListViewAdapter.changeData(infoList);
        orderNotUseImg.setImageResource(R.drawable.new_chose1);
        Intent intentBack = new Intent();
        intentBack.putExtra("CouponSeq", "-2");                    //不使用优惠券
        _mActivity.setResult(22, intentBack);
        _mActivity.finish();
    }

    /**
     * Marks the chosen coupon, then returns result code 21 with its sequence under the same
     * "CouponSeq" key the not-use path uses, and finishes.
     */
    private void useCoupon(String couponSeq) {
        couponsListViewAdapter.setCouponSeq(couponSeq);
        couponsListViewAdapter.changeData(infoList);
        Intent intent = new Intent();
        intent.putExtra("CouponSeq", couponSeq);
        _mActivity.setResult(21, intent);
        _mActivity.finish();

    }


    @Subscribe
    public void getChooseCoupons(ChooseCouponEvent chooseCouponEvent) {
        // Only a position from 0 to size-1 triggers a choice; a null infoList or an out-of-range
        // position does nothing. A valid position switches the not-use icon to the other drawable
        // and returns that coupon.
        int position = chooseCouponEvent.getPosition();
        if (infoList != null) {
            for (int i = 0; i < infoList.size(); i++) {
                if (i == position) {
                    orderNotUseImg.setImageResource(R.drawable.new_check);
                    useCoupon(infoList.get(i).getCouponSeq());
                    break;
                }
            }
        }
    }


}
