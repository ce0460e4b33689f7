/*
 * Shows a bottom panel that lists the reasons for cancelling an order, lets the user pick one, and
 * sends the cancel request through the presenter. initView reads the arguments written by
 * newInstance into the reason list, today's remaining cancel count and the order and vehicle
 * fields, then builds the UI and fills the adapter. A ChooseCancelOrderEvent from the event bus
 * marks one reason as checked, records its tagId and tagName, and enables the confirm button.
 * Confirming reports analytics and calls cancleOrderVehicle. removeFragment pops this screen, asks
 * order screens to refresh, and may open a fault-report page when the chosen reason is 车辆故障.
 * Closing runs a slide-out animation before popping back to the main fragment.
 */
package com.telnerex.module_order.fragment;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.base.BaseWebViewFragment;
import com.telnerex.module_base.entity.CancelContent;
import com.telnerex.module_base.event.ChooseCancelOrderEvent;
import com.telnerex.module_base.event.RefreshOrderEvent;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.RxTimerUtil;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysys;
import com.telnerex.module_order.R;
import com.telnerex.module_order.adapter.CancelOrderAdapter;
import com.telnerex.module_order.mvp.presenter.CancelOrderPresenter;
import com.telnerex.module_order.mvp.view.CancelOrderView;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.util.ToastUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.anim.DefaultNoAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 取消订单Fragment
 */
public class CancelOrderFragment extends BaseMvpFragment<CancelOrderView, CancelOrderPresenter> implements CancelOrderView {

    private LinearLayout ll_cancel_order;
    private RelativeLayout rl_cancel_centent;
    private LinearLayout ll_back;
    private ListView list_cancel_order;
    private TextView tv_cancel_count;
    private TextView tv_cancel;
    private View view_bg;

    private CancelOrderAdapter cancelOrderAdapter;
    /**
     * Reason entries shown in the list. setContent replaces this list, and ChooseCancel changes
     * its isCheck flags in place; the adapter uses those flags to show which row is selected.
     */
    private List<CancelContent> cancelContentList = new ArrayList<>();
    /**
     * Cancellations left for today, read from the arguments; it is only shown in the header text.
     */
    private int cancelCount;
    private String orderSeq;
    /**
     * tagId and tagName come from the reason picked in ChooseCancel and stay null until then,
     * which is why the confirm button starts disabled.
     */
    private String tagId;
    private String bluetoothName;
    private int vehicleBrandType;

    private boolean isNeedPay;
    private String tagName;
    private String shopSeq;
    private String vehicleNo;
    /**
     * Location taken once in initView, or 0/0 when none is known; it goes into the analytics
     * payload and the fault-report page.
     */
    private double lat;
    private double lon;
    /**
     * Slide-out animation that removeSelf creates on first use and clears when it ends, so a
     * slide-out that is already running is not started again.
     */
    private Animation out;
    private Animation bottomAnimationIn;

    public static CancelOrderFragment newInstance(List<CancelContent> list, int cancelCount, String orderSeq, String bluetoothName, int vehicleBrandType
            , String vehicleNo, String shopSeq, boolean isNeedPay) {
        Bundle args = new Bundle();
        // the list is wrapped as the single element of a raw parcelable list
        ArrayList contentLists = new ArrayList<>();
        contentLists.add(list);
        // initView reads element 0 of this list back as the reason list, so both sides must keep
        // this single-element shape.
        args.putParcelableArrayList("cancelContentList", contentLists);
        args.putInt("cancelCount", cancelCount);
        args.putString("orderSeq", orderSeq);
        args.putString("bluetoothName", bluetoothName);
        args.putString("shopSeq", shopSeq);
        args.putString("vehicleNo", vehicleNo);
        args.putInt("vehicleBrandType", vehicleBrandType);
        args.putBoolean("isNeedPay", isNeedPay);
        CancelOrderFragment fragment = new CancelOrderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public CancelOrderPresenter initPresenter() {
        return new CancelOrderPresenter(_mActivity, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_cancel_order;
    }

    @Override
    public void initView(View view) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            List params = arguments.getParcelableArrayList("cancelContentList");
            // Element 0 is the whole reason list that newInstance wrapped.
            cancelContentList = (List<CancelContent>) params.get(0);
            cancelCount = arguments.getInt("cancelCount");
            orderSeq = arguments.getString("orderSeq");
            bluetoothName = arguments.getString("bluetoothName");
            vehicleBrandType = arguments.getInt("vehicleBrandType");
            shopSeq = arguments.getString("shopSeq");
            vehicleNo = arguments.getString("vehicleNo");
            isNeedPay = arguments.getBoolean("isNeedPay");
        }
        // Falls back to 0,0 when no fix exists yet, so the analytics and the fault page still
        // receive numbers.
        if (MapUtil.getCurrentLocation() != null) {
            lat = MapUtil.getCurrentLocation().latitude;
            lon = MapUtil.getCurrentLocation().longitude;
        } else {
            lat = 0;
            lon = 0;
        }
        // The root is made transparent so the page underneath stays visible behind the panel.
        rootContainer.setBackgroundColor(getResources().getColor(R.color.transparent));

        initUI(view);
        initEvent();
        setContent(cancelContentList);
    }

    private void initUI(View view) {
        ll_cancel_order = (LinearLayout) view.findViewById(R.id.ll_cancel_order);
        rl_cancel_centent = (RelativeLayout) view.findViewById(R.id.rl_cancel_centent);
        ll_back = (LinearLayout) view.findViewById(R.id.ll_back);
        list_cancel_order = (ListView) view.findViewById(R.id.list_cancel_order);
        tv_cancel_count = (TextView) view.findViewById(R.id.tv_cancel_count);
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        view_bg = view.findViewById(R.id.view_bg);
        // The text is HTML so that only the count is drawn in green; for example, cancelCount 2
        // renders as 今日还剩余2次取消机会 with the 2 coloured.
        final String cancelCountStr = "今日还剩余<font color='#38B43C'>" + cancelCount + "</font>次取消机会";
        tv_cancel_count.setText(Html.fromHtml(cancelCountStr));

        // Confirm stays disabled and half transparent until ChooseCancel has recorded a reason.
        tv_cancel.setClickable(false);
        tv_cancel.setEnabled(false);
        tv_cancel.setAlpha(0.5f);
        bottomAnimationIn = AnimationUtils.loadAnimation(_mActivity, R.anim.shopinfo_bottom_quick_in);
        rl_cancel_centent.startAnimation(bottomAnimationIn);

        cancelOrderAdapter = new CancelOrderAdapter(_mActivity);
        list_cancel_order.setAdapter(cancelOrderAdapter);
    }

    private void initEvent() {
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Blocks a double tap before starting the exit animation.
                Tools.setUnDoubleClick(ll_back);
                removeSelf();
            }
        });
        //确认取消
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                try {
                    // The analytics payload uses the chosen tagName as the reason and sends the
                    // coordinates as strings. A JSONException is only logged, so the cancel
                    // request below is still sent.
                    JSONObject properties = new JSONObject();
                    properties.put("platform", "android");
                    properties.put("cancelReason", tagName);
                    properties.put("isAssess", false);
                    properties.put("shopSeq", shopSeq);
                    properties.put("vehicleNo", vehicleNo);
                    properties.put("pictureCnt", 0);
                    properties.put("cancelType", "客户手动取消");
                    properties.put("lat", "" + lat);
                    properties.put("lon", "" + lon);
                    Tools.reportData(_mActivity, "CancelAppointment", properties);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ToolsAnalysys.UserClickCancel(_mActivity, vehicleNo);
                // Sends the cancel request for this order with the selected reason's tagId and the
                // vehicle's Bluetooth name and brand type.
                presenter.cancleOrderVehicle(orderSeq, tagId, bluetoothName, vehicleBrandType);
            }
        });
    }

    @Override
    public void setCancelAppointment() {
        // Records the cancellation analytics event with the same fixed values as the click payload
        // (not assessed, zero pictures, manual cancel type), plus isNeedPay.
        ToolsAnalysys.CancelAppointment(_mActivity, tagName, false, shopSeq, vehicleNo, 0, "客户手动取消", isNeedPay);
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void showProgressDialog(String message) {
        // The progress dialog here is only the view_bg overlay being shown or hidden; the message
        // argument is ignored.
        view_bg.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgressDialog() {
        view_bg.setVisibility(View.GONE);
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultNoAnimator();
    }

    @Override
    public void setContent(List<CancelContent> cancelContentList) {
        this.cancelContentList = cancelContentList;
        cancelOrderAdapter.setData(cancelContentList);
    }

    @Override
    public void toLogin() {
        BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getLoginFragment(false)));
    }

    @Override
    public void removeFragment(int code) {
        // Pops the stack down to and including this fragment, then posts RefreshOrderEvent. Code 0
        // calls skip at once. Code 1 waits one second, hides the overlay and then calls skip. Any
        // other code only pops and refreshes.
        popTo(CancelOrderFragment.class, true);
        BusManager.getBus().post(new RefreshOrderEvent(true));
        if (code == 0) {
            this.skip();
        } else if (code == 1) {
            // 1 * 1000 is milliseconds, a one-second delay.
            RxTimerUtil.timer(1 * 1000, new RxTimerUtil.IRxNext() {
                @Override
                public void doNext(long number) {
                    hideProgressDialog();
                    skip();
                }
            });
        }
    }

    /**
     * Opens the vehicle-fault report web page, after storing vehicleFaultType 1, only when the
     * chosen reason is 车辆故障. Any other reason, or no reason, does nothing.
     */
    private void skip() {
        if (!TextUtils.isEmpty(this.tagName)) {
            if (tagName.equals("车辆故障")) {
                ApiUtils.setSharedPreferencesValueInt(_mActivity, "vehicleFaultType", 1);
                BusManager.getBus().post(new StartMainBrotherFragmentEvent(BaseWebViewFragment.newInstance(
                        "车辆故障上报", ApiUtils.getClauseAddressByKey(_mActivity, "vehicleBreakdown"), vehicleNo, lat, lon, 1, "", 0, "", "", "")));
            }
        }
    }

    @Override
    public void showDelayMessage(String msg) {
        ToastUtil.showToast1(msg);
    }

    @Override
    public boolean onBackPressedSupport() {
        // Back is always consumed by returning true, so the default pop never runs. removeSelf
        // runs only when the press is not a rapid repeat.
        if (Tools.isNotFastClick()) {
            removeSelf();
        }
        return true;
    }

    /**
     * event.location is the index of the tapped row. For example, location 1 in a three-item list
     * sets isCheck to 0, 1, 0 and takes tagId and tagName from item 1. A location outside the list
     * leaves every row unchecked and keeps the previous tag fields.
     */
    @Subscribe
    public void ChooseCancel(ChooseCancelOrderEvent event) {
        for (int i = 0; i < cancelContentList.size(); i++) {
            if (i == event.location) {
                cancelContentList.get(i).setIsCheck(1);
                tagId = cancelContentList.get(i).getTagId();
                tagName = cancelContentList.get(i).getTagName();
            } else {
                cancelContentList.get(i).setIsCheck(0);
            }
        }
        cancelOrderAdapter.setData(cancelContentList);
        tv_cancel.setClickable(true);
        tv_cancel.setEnabled(true);
        tv_cancel.setAlpha(1.0f);
    }

    @Override
    protected boolean userEventBus() {
        return true;
    }


    public void removeSelf() {
        // The dim background is cleared first so that only the panel animates away.
        ll_cancel_order.setBackgroundColor(getResources().getColor(R.color.transparent));
        // The animation is built once per exit; while out is non-null, a second call reuses it.
        if (out == null) {
            out = AnimationUtils.loadAnimation(_mActivity, R.anim.shopinfo_bottom_quick_out);
            out.setDuration(500);
            out.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Clearing out lets a later removeSelf build a fresh animation. After the
                    // panel is hidden, a 300 ms delay pops back to the main fragment, which stays
                    // on the stack.
                    out = null;
                    rl_cancel_centent.setVisibility(View.GONE);
                    RxTimerUtil.timer(300, new RxTimerUtil.IRxNext() {
                        @Override
                        public void doNext(long number) {
                            popTo(RouteUtils.getMainFragment().getClass(), false);
                        }
                    });
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        // Starts the animation only when it is not already running, so repeated back presses
        // during the 500 ms slide do not restart it.
        if (!out.hasStarted() || out.hasEnded()) {
            rl_cancel_centent.startAnimation(out);
        }
    }
}
