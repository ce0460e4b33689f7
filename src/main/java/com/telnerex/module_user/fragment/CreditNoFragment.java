/*
 * Shows the screen for a user whose credit does not qualify for deposit-free use, built entirely
 * from fragment arguments. A zhimaStatus of 2 reveals the credit-level panel, whose two lines come
 * from zhimaMessage split on "&". The buttons lead to the deposit screen or back home. A
 * ClosedCreditEvent with isFirst 2 also closes the screen.
 */
package com.telnerex.module_user.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.event.AnalogClickMapEvent;
import com.telnerex.module_base.event.ClosedCreditEvent;
import com.telnerex.module_base.event.ShopViewEvent;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_user.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/user/activity/creditno")
public class CreditNoFragment extends BaseMvpFragment {
    private TextView gotoDeposit;
    private TextView backHome;
    private TextView tv_creditno_messag1;
    private TextView tv_creditno_messag2;
    /**
     * Passed unchanged to the deposit screen.
     */
    private String vehicleModelSeq;
    private String zhimaStatusMsg;
    private int zhimaStatus;
    private String zhimaMessage;
    /**
     * Holds the "&"-split parts of zhimaMessage; only the first two are shown.
     */
    private String[] zhimaMsg;

    private LinearLayout llCreditZhiMaLevel;

    private TextView tvCreditZhimalevelConditions;
    private TextView tvCreditZhimalevelCurrent;

    @Override
    public int getLayoutId() {
        return R.layout.user_credit_no;
    }

    @Override
    public void initView(View view) {
        Bundle bundle = getArguments();
        if(bundle != null){
            vehicleModelSeq = bundle.getString("vehicleModelSeq");
            zhimaStatusMsg = bundle.getString("zhimaStatusMsg");
            // A missing "zhimaStatus" key reads as 0, which hides the level panel.
            zhimaStatus =bundle.getInt("zhimaStatus");
            zhimaMessage =bundle.getString("zhimaMessage");
        }
        gotoDeposit = view.findViewById(R.id.goto_deposit);
        backHome = view.findViewById(R.id.back_home);
        tv_creditno_messag1 = view.findViewById(R.id.tv_creditno_messag1);
        tv_creditno_messag2 = view.findViewById(R.id.tv_creditno_messag2);

        llCreditZhiMaLevel = view.findViewById(R.id.ll_credit_zhimalevel);
        tvCreditZhimalevelConditions = view.findViewById(R.id.tv_credit_zhimalevel_conditions);
        tvCreditZhimalevelCurrent = view.findViewById(R.id.tv_credit_zhimalevel_current);

        // Only status 2 shows the panel; every other value hides it.
        if(zhimaStatus == 2) {
            llCreditZhiMaLevel.setVisibility(View.VISIBLE);
        }else {
            llCreditZhiMaLevel.setVisibility(View.GONE);
        }

        tv_creditno_messag1.setText("" + zhimaStatusMsg);
        tv_creditno_messag2.setText("暂时无法享受免押用车");

        // For "A&B", conditions shows "A" and current shows "B"; for "A&B&C", "C" is ignored; for
        // "A" alone, both are cleared. An empty or null message leaves the layout's own text in
        // place.
        if(!TextUtils.isEmpty(zhimaMessage)) {
            zhimaMsg = zhimaMessage.split("&");
            if(zhimaMsg.length >= 2) {
                tvCreditZhimalevelConditions.setText(zhimaMsg[0]);
                tvCreditZhimalevelCurrent.setText(zhimaMsg[1]);
            }else{
                tvCreditZhimalevelConditions.setText("");
                tvCreditZhimalevelCurrent.setText("");
            }
        }
        initEvent();
    }

    private void initEvent() {
        // backLL comes from the base class and replaces its default back handling with a plain
        // pop.
        backLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭当前页
                pop();
            }
        });

        gotoDeposit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteUtils.startDepositHaveActivity(_mActivity,vehicleModelSeq);
            }
        });

        backHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both events are posted before pop, so the receivers switch the view to the map
                // while this fragment closes.
                EventBus.getDefault().post(new ShopViewEvent());
                //控制 跳转到地图页面
                EventBus.getDefault().post(new AnalogClickMapEvent(0));
                pop();
            }
        });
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
        return "芝麻信用";
    }

    @Override
    public BasePresenter initPresenter() {
        // No presenter is used; the screen works only from its arguments.
        return null;
    }

    @Subscribe
    public void closedCredit(ClosedCreditEvent mClosedEvent) {
        if (mClosedEvent != null) {
            // Only the value 2 closes this screen; other values are ignored.
            if (mClosedEvent.isFirst == 2) {
               pop();
            }

        }
    }


}
