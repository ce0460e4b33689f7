/*
 * Shows a home-delivery card that either offers a booking entry or shows the status of a current
 * delivery. initView binds the views and asks the presenter for delivery info, and the answer
 * comes back through showDeliver, hideDeliver or toLogin, which swap which of the two cards is
 * visible. Both cards open the same web page by posting a StartMainBrotherFragmentEvent on the bus
 * rather than starting it here. A HomeDeliveryEvent on the bus repeats the query, and tearing down
 * the view posts a RefreshMainFragmentEvent.
 */
package com.telnerex.module_order.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.entity.DeliverCarInfo;
import com.telnerex.module_base.event.HomeDeliverTaskStatusEvent;
import com.telnerex.module_base.event.HomeDeliveryEvent;
import com.telnerex.module_base.event.RefreshMainFragmentEvent;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_order.R;
import com.telnerex.module_order.mvp.presenter.HomeDeliveryPersenter;
import com.telnerex.module_order.mvp.view.HomeDeliveryView;
import com.telnerex.mylibrary.event.BusManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import me.yokeyword.fragmentation.SupportFragment;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.Subscribe;

/**
 * package:com.telnerex.module_order.fragment
 */
@Route(path = "/order/home/delivery")
public class HomeDeliveryOrderFragment extends BaseMvpFragment<HomeDeliveryView, HomeDeliveryPersenter> implements HomeDeliveryView {

    /**
     * Booking entry, shown when there is no delivery; showDeliver and hideDeliver keep it and
     * deliveryLL mutually exclusive, one VISIBLE and the other GONE.
     */
    private RelativeLayout bookRL;
    private LinearLayout deliveryLL;
    private TextView deliveryLabTV;
    private TextView deliveryStatusTV;
    private TextView descTV;

    @Override
    protected boolean userEventBus() {
        return true;
    }

    @Override
    public HomeDeliveryPersenter initPresenter() {
        return new HomeDeliveryPersenter(_mActivity, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_delivery;
    }

    @Override
    public void initView(View view) {
        bookRL = (RelativeLayout) view.findViewById(R.id.rl_book);
        deliveryLL = (LinearLayout) view.findViewById(R.id.ll_delivery);
        deliveryLabTV = (TextView) view.findViewById(R.id.tv_delivery_lab);
        deliveryStatusTV = (TextView) view.findViewById(R.id.tv_delivery_status);
        descTV = (TextView) view.findViewById(R.id.tv_desc);

        // The query is issued only after every view field is bound, because its callbacks write
        // straight into these fields; the click listeners are set afterwards and do not depend on
        // the result.
        presenter.queryDeliveryInfo();
        initEvent();
    }

    private void initEvent(){
        //点击预定送车
        bookRL.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                SupportFragment homeDeliveryWebFragment = RouteUtils.getHomeDeliveryWebFragment();
                // The web fragment is handed off through the bus, so whichever component handles
                // StartMainBrotherFragmentEvent decides where it is started.
                BusManager.getBus().post(new StartMainBrotherFragmentEvent(homeDeliveryWebFragment));
            }
        });

        //点击送车中卡片
        deliveryLL.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                SupportFragment homeDeliveryWebFragment = RouteUtils.getHomeDeliveryWebFragment();
                // Same destination as the booking card: tapping an active delivery opens the same
                // web page.
                BusManager.getBus().post(new StartMainBrotherFragmentEvent(homeDeliveryWebFragment));
            }
        });
    }

    @Override
    public void showDeliver(DeliverCarInfo deliverCarInfo) {
        // Swap to the status card before filling in its text.
        bookRL.setVisibility(View.GONE);
        deliveryLL.setVisibility(View.VISIBLE);

        // Only 0 gives the plain booking label; any other value, not just 1, selects the label
        // with the companion driver added.
        if(0 == deliverCarInfo.getIsDrivingCompanion()){
            deliveryLabTV.setText("预约送车");
        }else{
            deliveryLabTV.setText("预约送车+陪驾");
        }

        String pickTime = deliverCarInfo.getPlanPickUpTime();
        // Values of at least 12 characters are rebuilt from fixed positions, with characters 4–5,
        // 6–7, 8–9 and 10–11 placed before 月, 日 and around the colon, so "abcdefghijkl" becomes
        // "ef月gh日ij:kl"; shorter or empty values are shown unchanged.
        if(!TextUtils.isEmpty(pickTime) && pickTime.length() >= 12){
            pickTime = pickTime.substring(4,6) + "月" + pickTime.substring(6, 8) + "日" + pickTime.substring(8, 10) + ":" + pickTime.substring(10, 12);
        }

        String taxTime = deliverCarInfo.getPlanStartTariffTime();
        if(!TextUtils.isEmpty(taxTime) && taxTime.length() >= 12){
            // Same fixed-position reformatting as pickTime, applied to the time billing starts.
            taxTime = taxTime.substring(4,6) + "月" + taxTime.substring(6, 8) + "日" + taxTime.substring(8, 10) + ":" + taxTime.substring(10, 12);
        }

        String actualTime = deliverCarInfo.getArriveTime();
        if(!TextUtils.isEmpty(actualTime) && actualTime.length() >= 12){
            // Only hour and minute are kept, so "abcdefghijkl" becomes "ij:kl"; unlike the two
            // times above, a short or empty value is replaced by an empty string, so status 4 then
            // reads just 已送达.
            actualTime = actualTime.substring(8, 10) + ":" + actualTime.substring(10, 12);
        }else{
            actualTime = "";
        }


        // Statuses 1 to 5 each set both lines; 1 and 2 show the pick-up time, 3 to 5 the billing
        // time. Any other status leaves whatever text the two views held before.
        if(deliverCarInfo.getTaskStatus() == 1){
            deliveryStatusTV.setText("等待备车");
            descTV.setText("用车时间：" + pickTime);
        }else if(deliverCarInfo.getTaskStatus() == 2){
            deliveryStatusTV.setText("为您备车中");
            descTV.setText("用车时间：" + pickTime);
        }else if(deliverCarInfo.getTaskStatus() == 3){
            deliveryStatusTV.setText("送车中");
            descTV.setText(taxTime + "前未送达，您可获取补偿");
        }else if(deliverCarInfo.getTaskStatus() == 4){
            deliveryStatusTV.setText(actualTime +"已送达");
            descTV.setText("若您未在" + taxTime + "前接收车辆，订单将自动进入用车中");
        }else if(deliverCarInfo.getTaskStatus() == 5){
            deliveryStatusTV.setText("用车中");
            descTV.setText("已于" + taxTime + "开始计费");
        }
        // Posted for every status, including values outside 1 to 5, so listeners receive the raw
        // code.
        BusManager.getBus().post(new HomeDeliverTaskStatusEvent(deliverCarInfo.getTaskStatus()));
    }

    @Override
    public void hideDeliver() {
        bookRL.setVisibility(View.VISIBLE);
        deliveryLL.setVisibility(View.GONE);
    }

    @Override
    public void toLogin() {
        // A logged-out user is shown the booking card, the same as having no delivery.
        hideDeliver();
    }

    /**
     * Left empty along with hideProgressDialog and showMessage, so progress and messages from the
     * presenter are not displayed on this card.
     */
    @Override
    public void showProgressDialog(String msg) {

    }

    @Override
    public void hideProgressDialog() {

    }

    @Override
    public void showMessage(String msg) {

    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return null;
    }

    /**
     * 收到刷新事件后重新查询送车信息
     */
    @Subscribe
    public void userRefresh(HomeDeliveryEvent event) {
        presenter.queryDeliveryInfo();
    }

    @Override
    public void onDestroyView() {
        // Posted on every view teardown, before the base class teardown runs, whether or not the
        // delivery status changed.
        BusManager.getBus().post(new RefreshMainFragmentEvent());//通知刷新首页数据
        super.onDestroyView();
    }
}
