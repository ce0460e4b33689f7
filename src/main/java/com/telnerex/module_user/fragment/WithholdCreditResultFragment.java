/*
 * Shows the result of a credit withholding authorization and offers the next step. initView reads
 * type, title, memo and vehicleModelSeq from the arguments. A type of "0" selects the success
 * layout and any other value selects the failure layout. Every exit finishes the host activity and
 * posts GoBackHomeEvent and BottomSheetCollapsedEvent, except the deposit button on the failure
 * path, which opens the deposit screen for vehicleModelSeq.
 */
package com.telnerex.module_user.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.event.AnalogClickMapEvent;
import com.telnerex.module_base.event.BottomSheetCollapsedEvent;
import com.telnerex.module_base.event.ClosedCreditEvent;
import com.telnerex.module_base.event.GoBackHomeEvent;
import com.telnerex.module_base.event.ShopViewEvent;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_user.R;
import com.telnerex.mylibrary.event.BusManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Registered under this route path so ARouter can create it by path.
 */
@Route(path = "/user/fragment/withhold/creditresult")
public class WithholdCreditResultFragment extends BaseMvpFragment {

    private TextView tvResultWithhold;
    private TextView tvFailreasonWithhold;
    private TextView tvGotoDeposit;
    private TextView tvBackHome;
    private ImageView ivWithholdBg;
    private String vehicleModelSeq;
    private String type;
    private String memo;
    private String title;
    private LinearLayout ll_credit_bg;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_withhold_creditresult;
    }

    @Override
    public void initView(View view) {
        // The fields stay null when no arguments were passed, but the type comparison below needs
        // type to be set.
        Bundle bundle = getArguments();
        if (bundle != null) {
            vehicleModelSeq = bundle.getString("vehicleModelSeq");
            type = bundle.getString("type");
            memo = bundle.getString("memo");
            title = bundle.getString("title");
        }
        ivWithholdBg = (ImageView) view.findViewById(R.id.iv_withhold_bg);
        ll_credit_bg = (LinearLayout) view.findViewById(R.id.ll_credit_bg);
        tvResultWithhold = (TextView) view.findViewById(R.id.tv_result_withhold);
        tvFailreasonWithhold = (TextView) view.findViewById(R.id.tv_failreason_withhold);
        tvGotoDeposit = (TextView) view.findViewById(R.id.tv_goto_deposit);
        tvBackHome = (TextView) view.findViewById(R.id.tv_back_home);
        // Only exactly "0" counts as success. For example, "1" or "" both give the failure layout
        // with the back-home button shown.
        if (type.equals("0")) {
            titleTV.setText("信用代扣授权成功");
            tvGotoDeposit.setText("立即预约用车");
            tvBackHome.setVisibility(View.GONE);
            ivWithholdBg.setImageResource(R.drawable.user_logo_zhimamy);
            ll_credit_bg.setBackground(getResources().getDrawable(R.drawable.user_bg_successforzhima));
        } else {
            titleTV.setText("信用代扣授权失败");
            tvGotoDeposit.setText("补足押金 继续用车");
            tvBackHome.setVisibility(View.VISIBLE);
            ivWithholdBg.setImageResource(R.drawable.user_icon_full);
            ll_credit_bg.setBackground(null);
        }
        // Title and memo are shown unchanged from the arguments in both layouts.
        tvResultWithhold.setText(title);
        tvFailreasonWithhold.setText(memo);


        initEvent();

    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    private void initEvent() {
        backLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tools.isFastClick guards each button against repeated taps, and a tap it flags
                // does nothing.
                if (Tools.isFastClick()) {
                    return;
                }
                // The activity finishes first, then the home event goes to EventBus and the
                // bottom-sheet event to BusManager's bus, the same split every exit uses.
                _mActivity.finish();
                EventBus.getDefault().post(new GoBackHomeEvent());
                BusManager.getBus().post(new BottomSheetCollapsedEvent());
            }
        });
        tvBackHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Tools.isFastClick()) {
                    return;
                }
                // Back-home also posts ShopViewEvent and AnalogClickMapEvent(0) before the shared
                // exit steps.
                EventBus.getDefault().post(new ShopViewEvent());
                EventBus.getDefault().post(new AnalogClickMapEvent(0));
                _mActivity.finish();
                EventBus.getDefault().post(new GoBackHomeEvent());
                BusManager.getBus().post(new BottomSheetCollapsedEvent());
            }
        });
        tvGotoDeposit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Tools.isFastClick()) {
                    return;
                }
                // On success this button exits like the back arrow. On failure it opens the
                // deposit screen for the saved vehicleModelSeq and leaves this activity open.
                if (type.equals("0")) {
                    _mActivity.finish();
                    EventBus.getDefault().post(new GoBackHomeEvent());
                    BusManager.getBus().post(new BottomSheetCollapsedEvent());
                } else {
                    RouteUtils.startDepositHaveActivity(_mActivity, vehicleModelSeq);
                }
            }
        });
    }

    @Subscribe()
    public void closedCredit(ClosedCreditEvent event) {
        if (event == null) {
            return;
        }
        // Only an isFirst value of 2 closes the screen; other values are ignored.
        if (event.isFirst == 2) {
            _mActivity.finish();
            EventBus.getDefault().post(new GoBackHomeEvent());
            BusManager.getBus().post(new BottomSheetCollapsedEvent());
        }
    }

    @Override
    protected boolean userEventBus() {
        return true;
    }

    @Override
    public BasePresenter initPresenter() {
        // No presenter is created; the screen works only from its arguments and bus events.
        return null;
    }
}
