/*
 * Shows a card for an active shop reminder and keeps it in step with the server through
 * RemindCarPresenter. initView checks for a login token: without one the card removes itself,
 * otherwise it requests the reminder, and the answer arrives in getRemind. Status 0 shows the
 * card, stores the shop in CommonConfig.remindCarId and the remind_shop_id preference, and starts
 * polling every minute. The other statuses stop polling, and status 2 also hides and removes the
 * card. Cancelling, by tap or by CancleRemindEvent, goes through the presenter and comes back in
 * cancleRemind(RemindBean).
 */
package com.telnerex.module_vehicle.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.entity.RemindBean;
import com.telnerex.module_base.entity.VehicleRemind;
import com.telnerex.module_base.event.CancleRemindEvent;
import com.telnerex.module_base.event.LoginStatus;
import com.telnerex.module_base.event.RemindCardNeedRemoveEvent;
import com.telnerex.module_base.event.RemoveRemindCarEvent;
import com.telnerex.module_base.event.SetRemindSuccessEvent;
import com.telnerex.module_base.event.ShowRemind;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.widget.Toast_Dialog;
import com.telnerex.module_vehicle.R;
import com.telnerex.module_vehicle.mvp.presenter.RemindCarPresenter;
import com.telnerex.module_vehicle.mvp.view.RemindView;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.util.BLUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Timer;
import java.util.TimerTask;

import me.yokeyword.fragmentation.anim.DefaultNoAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.Subscribe;

public class RemindCarFragment extends BaseMvpFragment<RemindView,RemindCarPresenter> implements RemindView {
    /**
     * There is one Timer per fragment, cancelled in onDestroy, after which it cannot schedule
     * again. A non-null remindTask marks that polling is running.
     */
    public Timer timer = new Timer();
    public TimerTask remindTask;

    private RelativeLayout ry_remind;
    private TextView tv_shopname;
    private TextView tv_cancel_remind;

    /**
     * Both ids come from the last status-0 reply and are sent when cancelling. They are 0 until
     * such a reply arrives, and are reset to 0 after a successful cancel.
     */
    private int remindShopId;
    private int remindId;
    private SharedPreferences sp;

    public static RemindCarFragment newInstance(){
        return new RemindCarFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_remind;
    }

    @Override
    public RemindCarPresenter initPresenter() {
        return new RemindCarPresenter(_mActivity,this);
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultNoAnimator();
    }

    @Override
    public void initView(View view) {
        sp = _mActivity.getSharedPreferences("count", Context.MODE_PRIVATE);
        ry_remind = view.findViewById(R.id.ry_remind);
        tv_shopname = view.findViewById(R.id.tv_shopname);
        tv_cancel_remind = view.findViewById(R.id.tv_cancel_remind);
        tv_cancel_remind.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_cancel_remind.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                cancleRemind();
            }
        });
        if (TextUtils.isEmpty(ApiUtils.getToken(_mActivity))) {
            removeSelf();
        }else{
            presenter.getVehicleRemind();
        }

    }

    @Override
    protected boolean userEventBus() {
        return true;
    }

    @Override
    public void getRemind(final VehicleRemind remind) {
        if (remind.getStatus() == 0) {
            CommonConfig.remindCarId = remind.getShopSeq();
            ry_remind.setVisibility(View.VISIBLE);
            remindShopId = remind.getShopSeq();
            remindId = remind.getRemindSeq();
            String name = remind.getShopName();
            tv_shopname.setText(name);
            BLUtils.setIntValue(_mActivity, "remind_shop_id", remindShopId);
            BusManager.getBus().post(new ShowRemind(true));

            // 每分钟轮询一次提醒状态
            if (remindTask == null) {
                // Scheduled only when no task exists, so repeated status-0 replies from the poll
                // itself do not stack timers. The task runs on the Timer's background thread, not
                // the UI thread.
                remindTask = new TimerTask() {
                    @Override
                    public void run() {
                        presenter.getVehicleRemind();
                    }
                };
                // The first poll runs after 60000 ms, then every 60000 ms.
                timer.schedule(remindTask, 1000 * 60, 1000 * 60);
            }

        } else if (remind.getStatus() == -1) {
            // 查询提醒时，异常提示
            CommonConfig.remindCarId = -1;
            if (remindTask != null) {
                remindTask.cancel();
                remindTask = null;
            }
            // Status -1 stops polling, clears the global id and shows the server message. The
            // card's visibility and the stored ids stay as they were.
            Toast.makeText(_mActivity, "" + remind.getMessage(), Toast.LENGTH_SHORT).show();
        } else if (remind.getStatus() == 1) {
            if (remindTask != null) {
                remindTask.cancel();
                remindTask = null;
            }
            // Status 1 stops polling and clears the global id but leaves the card showing.
            CommonConfig.remindCarId = -1;
        } else if (remind.getStatus() == 2) {//隐藏布局
            CommonConfig.remindCarId = -1;
            ry_remind.setVisibility(View.GONE);
            BusManager.getBus().post(new ShowRemind(false));
            // Status 2 resets the preference to 0 and posts ShowRemind(false) before removing the
            // card.
            BLUtils.setIntValue(_mActivity, "remind_shop_id", 0);
            removeSelf();
            if (remindTask != null) {
                remindTask.cancel();
                remindTask = null;
            }
            remindShopId = 0;
        }
    }

    /**
     * Priority 1 delivers the event here before default-priority subscribers, and cancelling
     * delivery keeps it from reaching them. The refreshed reply arrives in getRemind.
     */
    @Subscribe(priority = 1)
    public void getRemindSuccess(SetRemindSuccessEvent event){
        presenter.getVehicleRemind();
        BusManager.getBus().cancelEventDelivery(event);
    }

    @Override
    public void cancleRemind(RemindBean remindBean) {
        if (remindBean.getStatus() == 0) {
            Toast_Dialog.getToastView(_mActivity, "提醒已取消");
            if (remindTask != null) {
                remindTask.cancel();
                remindTask = null;
            }
            remindShopId = 0;
            remindId = 0;
            BLUtils.setIntValue(_mActivity, "remind_shop_id", 0);
            BusManager.getBus().post(new ShowRemind(false));
            removeSelf();
        } else {
            Toast.makeText(_mActivity, "" + remindBean.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Subscribe
    public void cancleRemind(CancleRemindEvent event){
        cancleRemind();
    }

    private void cancleRemind(){
        if (TextUtils.isEmpty(ApiUtils.getToken(_mActivity))) return;
        // Sends the ids saved by getRemind, so before any status-0 reply both are 0.
        presenter.cancleRemind(remindShopId, 1, remindId, "");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The pending task is cancelled before the Timer, whose cancel ends its thread.
        if (remindTask != null) {
            remindTask.cancel();
            remindTask = null;
        }
        timer.cancel();
    }

    @Subscribe
    public void hideFragment(LoginStatus event){
        // Only status 0 removes the card; other values are ignored.
        if (event.getStatus() == 0)removeSelf();
    }

    @Subscribe
    public void needRemove(RemindCardNeedRemoveEvent event){
        removeSelf();
    }

    private void removeSelf(){
        // RemoveRemindCarEvent is posted even when the fragment is already detached and nothing
        // gets removed.
        BusManager.getBus().post(new RemoveRemindCarEvent());
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null){
            fragmentManager.beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    /**
     * Left empty, so progress and message callbacks from the presenter show nothing on this card.
     */
    @Override
    public void showProgressDialog(String message) {
    }

    @Override
    public void hideProgressDialog() {
    }

    @Override
    public void showMessage(String message) {
    }
}
