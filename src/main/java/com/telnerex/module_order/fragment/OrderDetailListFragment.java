/*
 * Shows one order's details. It reads the order keys from the fragment arguments and asks the
 * presenter for the order detail, and the presenter hands the result back through setView. The
 * loaded OrderDetailInfo is kept in a field that the click handlers share. From it they open the
 * item, share and history screens on top of this one without hiding it, or post an event that
 * starts the pay screen. The history request comes back through setOrderHistory. Two EventBus
 * subscriptions close this screen when a payment finishes.
 */
package com.telnerex.module_order.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.udesk.UdeskSDKManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.entity.MyOrderInfo;
import com.telnerex.module_base.entity.OrderDetailInfo;
import com.telnerex.module_base.entity.OrderHistoryInfo;
import com.telnerex.module_base.entity.PayItemDto;
import com.telnerex.module_base.event.MyOrderListPaySuccessEvent;
import com.telnerex.module_base.event.PayFinishEvent;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.utils.DateUtil;
import com.telnerex.module_base.utils.OrderConstants;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysys;
import com.telnerex.module_base.widget.CustomDialog;
import com.telnerex.module_order.R;
import com.telnerex.module_order.mvp.presenter.OrderDetailListPresenter;
import com.telnerex.module_order.mvp.view.OrderDetailListView;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.loader.LoaderManager;
import com.telnerex.mylibrary.util.ToastUtil;
import com.just.agentweb.AgentWeb;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * ARouter route under which this fragment can be looked up by its path string.
 */
@Route(path = "/order/fragment/detail_ist")
public class OrderDetailListFragment extends BaseMvpFragment<OrderDetailListView, OrderDetailListPresenter> implements OrderDetailListView {

    /**
     * Order key taken from the arguments. It is used for the detail and history queries and for
     * analytics, and is passed on to the pay screen.
     */
    private String orderSeq;
    /**
     * This key and shopSeq are only forwarded to the pay fragment when the pay button is tapped.
     */
    private String vehicleNo;
    private String shopSeq;
    /**
     * Stays null when the arguments lack it or it can't be cast. The item click then sends empty
     * strings to analytics in its place.
     */
    private MyOrderInfo myOrderInfo;

    private TextView orderDetailTimeTv, orderDetailVehicleNoTv, orderDetailMileageTv;
    private TextView orderDetailItemTv, orderDetailHistoryTv, orderDetailAmountTv;
    private TextView order_pay_detail_btn;
    private ImageView orderVehicleImg;

    private LinearLayout webview_container_fl;
    private ImageView order_contanct_img;
    private ImageView order_share_img;

    private Dialog dialog;

    /**
     * Null until setView receives a non-null result. While it is null, the item and share clicks
     * do nothing.
     */
    private OrderDetailInfo orderDetailInfo;

    @Override
    protected int getToolBarLayoutId() {
        return R.layout.view_detail_title;
    }

    @Override
    protected String getToolbarTitle() {
        return "订单详情";
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    protected boolean userEventBus() {
        return true;
    }

    @Override
    public OrderDetailListPresenter initPresenter() {
        return new OrderDetailListPresenter(_mActivity, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_order_detail_list;
    }

    @Override
    public void initView(View view) {
        order_share_img = (ImageView) view.findViewById(R.id.order_share_img);
        order_contanct_img = (ImageView) view.findViewById(R.id.order_contanct_img);
        webview_container_fl = (LinearLayout) view.findViewById(R.id.webview_container_fl);
        orderDetailTimeTv = (TextView) view.findViewById(R.id.order_detail_time_tv);
        orderDetailVehicleNoTv = (TextView) view.findViewById(R.id.order_detail_vehicleNo_tv);
        orderDetailMileageTv = (TextView) view.findViewById(R.id.order_detail_mileage_tv);
        orderVehicleImg = (ImageView) view.findViewById(R.id.order_vehicle_img);
        orderDetailAmountTv = (TextView) view.findViewById(R.id.order_detail_amount_tv);
        orderDetailItemTv = (TextView) view.findViewById(R.id.order_detail_item_tv);
        orderDetailHistoryTv = (TextView) view.findViewById(R.id.order_detail_record_btn);
        order_pay_detail_btn = (TextView) view.findViewById(R.id.order_pay_detail_btn);
        // Without arguments no query is sent and the screen stays empty, but the listeners are
        // still attached below.
        Bundle bundle = getArguments();
        if (bundle != null){
            orderSeq = bundle.getString("orderSeq");
            vehicleNo = bundle.getString("vehicleNo");
            shopSeq = bundle.getString("shopSeq");
            // A failed cast or read is only logged. myOrderInfo stays null and setup carries on.
            try {
              myOrderInfo = (MyOrderInfo) bundle.getSerializable("myOrderInfo");
            }catch (Exception e){
                e.printStackTrace();
            }
            // The detail request is asynchronous, and its result arrives later through setView.
            if (presenter != null)
                presenter.queryOrderDetailInfo(orderSeq);
        }

        // Runs after every findViewById above, because each handler uses those view fields.
        initEvent();
    }

    private void initEvent(){
        orderDetailItemTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderDetailInfo != null){
                    List<PayItemDto> itemList = orderDetailInfo.getPayItemDtoList();
                    // The item list opens only when it is non-empty, but the analytics report
                    // below runs in either case.
                    if (itemList != null && itemList.size() > 0) {
                        extraTransaction().startDontHideSelf(OrderDetailItemFragment.newInstance(orderDetailInfo.getOrderAmount(), itemList));
                    }
                    if (myOrderInfo != null){
                        // Use time is derived from the cost time by DateUtil.getUseDate and turned
                        // into a string by concatenating it with "". The two trailing numeric
                        // arguments are passed as 0.
                        ToolsAnalysys.CheckPaymentDetail(_mActivity,orderSeq,myOrderInfo.getPickupDateTime(),myOrderInfo.getReturnDateTime(),""+ DateUtil.getUseDate(orderDetailInfo.getCostTime()),orderDetailInfo.getOrderAmount(),0,0);
                    }else{
                        // Without myOrderInfo, the pickup, return and use-time fields are reported
                        // as empty strings.
                        ToolsAnalysys.CheckPaymentDetail(_mActivity,orderSeq,"","","",orderDetailInfo.getOrderAmount(),0,0);
                    }
                }

            }
        });

        order_contanct_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //进入客服会话
             UdeskSDKManager.getInstance().entryChat(_mActivity);
            }
        });

        order_share_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Also guards the case where the icon is tapped before any detail has loaded.
                if (orderDetailInfo != null){
                    extraTransaction().startDontHideSelf(OrderDetailSharedFragment.newInstance(orderDetailInfo.getShareTitle(),orderDetailInfo.getShareContent(),orderDetailInfo.getShareUrl()));
                }
            }
        });

        orderDetailHistoryTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list comes back asynchronously through setOrderHistory.
                if (presenter != null)
                    presenter.queryOrderHistory(orderSeq);
            }
        });

        order_pay_detail_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears a static flag shared through OrderConstants each time the pay screen is
                // opened from here.
                OrderConstants.isNotUseCoupons=false;
                // The pay fragment is started by whichever subscriber handles
                // StartMainBrotherFragmentEvent, not by this fragment's own transaction.
                BusManager.getBus().post(new StartMainBrotherFragmentEvent(MyOrderListPayFragment.newInstance(orderSeq,vehicleNo,shopSeq, myOrderInfo)));
            }
        });

    }

    @Override
    public void showMessage(String message) {
        // Null or empty messages are dropped without showing a toast.
        if (!TextUtils.isEmpty(message)){
            ToastUtil.showToast(message);
        }
    }

    @Override
    public void setView(OrderDetailInfo info) {
        if (info != null){
            orderDetailInfo = info;

            // The generic vehicle drawable is used as the fallback image.
            LoaderManager.getLoader().loadFromNetDisDiskCache(orderVehicleImg, info.getVehicleModelPic(), R.drawable.order_vehicle_tongyong);
            orderDetailTimeTv.setText(Tools.formatMinutesTime(info.getCostTime()));
            orderDetailVehicleNoTv.setText(info.getVehicleNo());
            // The mileage gets the kilometre unit appended. For example, 12 shows as 12 followed
            // by that unit.
            orderDetailMileageTv.setText(info.getMileage() + "公里");
            orderDetailAmountTv.setText(String.format("%.2f", info.getBillAmount()));
            // The amount is formatted with two decimals. For example, 35.5 shows as 35.50.
            orderDetailAmountTv.setText(String.format("%.2f", info.getOrderAmount()));
            createWebview(info.getTrackHtml());//加载webview
            // The share icon is shown only when title, content and url are all non-empty, and is
            // hidden otherwise.
            if (!TextUtils.isEmpty(info.getShareTitle()) && !TextUtils.isEmpty(info.getShareContent()) && !TextUtils.isEmpty(info.getShareUrl())){
                order_share_img.setVisibility(View.VISIBLE);
            }else{
                order_share_img.setVisibility(View.GONE);
            }
            // This only ever makes the button visible. When the status is not 5, the visibility
            // set by the layout stays.
            if(info.getOrderStatus() == 5){//5表示待支付
                order_pay_detail_btn.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Each call builds a new AgentWeb, attaches its view into the container at full width and
     * height, and loads the given address.
     */
    private void createWebview(String url) {
        AgentWeb agentWeb=AgentWeb.with(this)
                .setAgentWebParent( webview_container_fl, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .createAgentWeb()
                .ready()
                .go(url);
    }

    /**
     * The loading dialog is built lazily and reused until hideDialog drops it.
     */
    private void showDialog(){
        if (dialog == null)
            dialog = new CustomDialog().loadingDialog(_mActivity,"分享中...");
        dialog.show();
    }

    /**
     * Nulling the field means the next showDialog builds a new dialog, and calling this again does
     * nothing.
     */
    private void hideDialog(){
        if (dialog != null){
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses any open dialog together with the view.
        hideDialog();
    }

    @Override
    public void showProgressDialog(String message) {

    }

    @Override
    public void hideProgressDialog() {

    }

    @Override
    public void setOrderHistory(List<OrderHistoryInfo> list) {//订单历史
        // A null or empty history opens nothing.
        if (list != null && list.size() > 0){
            extraTransaction().startDontHideSelf(OrderDetailHistoryFragment.newInstance(list));
        }
    }

    /**
     * Both payment events close this screen by simulating a back press on the host activity.
     */
    @Subscribe
    public void paySuccess(PayFinishEvent event){
        _mActivity.onBackPressed();
    }

    @Subscribe
    public void chargeResult(MyOrderListPaySuccessEvent event){
        _mActivity.onBackPressed();
    }


}
