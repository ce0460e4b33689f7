/*
 * Deposit payment screen shown when the deposit is too low: it offers two options that exclude
 * each other, signing an Alipay withhold agreement or paying the deposit in another activity. It
 * toasts the low-deposit notice on load, asks the presenter for the Sesame score threshold, and
 * links two icons to a help page. The withhold path opens the URL from the presenter and finishes
 * the activity. A ClosedCreditEvent whose isFirst is 2 pops back past this fragment.
 */
package com.telnerex.module_user.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.event.ClosedCreditEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_user.R;
import com.telnerex.module_user.mvp.presenter.CreditResultPresener;
import com.telnerex.module_user.mvp.view.CreditResultView;
import com.telnerex.mylibrary.util.ToastUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.greenrobot.eventbus.Subscribe;

@Route(path = "/user/fragment/alipaydeposit")
public class AlipayDepositFragment extends BaseMvpFragment<CreditResultView, CreditResultPresener> implements CreditResultView {

    private String vehicleModelSeq;
    private int withHoldSignStatus;
    private TextView tv_submit_paydeposit, tv_zhima_score;
    private CheckBox cb_alipaydeposit1, cb_alipaydeposit2;
    private ImageView sesameManual, iconSesameManual;

    private String pageUrl;

    @Override
    public CreditResultPresener initPresenter() {
        return new CreditResultPresener(_mActivity, this);
    }


    @Override
    public int getLayoutId() {
        return R.layout.user_fragment_alipaydeposit;
    }

    public AlipayDepositFragment() {
    }

    /**
     * Both values travel in the arguments; initView reads them back, and withHoldSignStatus is 0
     * when the key is missing.
     */
    public static AlipayDepositFragment newInstance(String vehicleModelSeq, int withHoldSignStatus) {
        AlipayDepositFragment fragment = new AlipayDepositFragment();
        Bundle args = new Bundle();
        args.putString("vehicleModelSeq", vehicleModelSeq);
        args.putInt("withHoldSignStatus", withHoldSignStatus);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView(View view) {
        Bundle args = getArguments();
        if (args != null) {
            vehicleModelSeq = args.getString("vehicleModelSeq");
            withHoldSignStatus = args.getInt("withHoldSignStatus");
        }

        cb_alipaydeposit1 = view.findViewById(R.id.cb_alipaydeposit1);
        cb_alipaydeposit2 = view.findViewById(R.id.cb_alipaydeposit2);
        tv_submit_paydeposit = view.findViewById(R.id.tv_submit_paydeposit);
        tv_zhima_score = view.findViewById(R.id.tv_zhima_score);
        sesameManual = view.findViewById(R.id.sesame_manual);
        iconSesameManual = view.findViewById(R.id.icon_sesame_manual);
        // The notice is toasted each time the view is built, before any data has loaded.
        showMessage("当前押金不足");
        initEvent();
        if (presenter != null) {
            // The score request is skipped when no presenter is attached; showZhiMaCore fills the
            // label when it returns.
            presenter.getZhiMaCore();
        }
    }

    private void initEvent() {
        // backLL is not declared here; tapping it finishes the whole host activity instead of
        // popping this fragment.
        backLL.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                _mActivity.finish();
            }
        });

        // 两个选项互斥
        cb_alipaydeposit1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
                // Only a check is acted on, so unchecking the checked box leaves both unchecked.
                // Trace: checking box 1 calls setChecked(true) on itself, which changes nothing,
                // and setChecked(false) on box 2, whose listener gets false and does nothing, so
                // the two listeners never loop.
                if (isChecked) {
                    cb_alipaydeposit1.setChecked(true);
                    cb_alipaydeposit2.setChecked(false);
                }
            }
        });
        cb_alipaydeposit2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
                if (isChecked) {
                    cb_alipaydeposit1.setChecked(false);
                    cb_alipaydeposit2.setChecked(true);
                }
            }
        });
        tv_submit_paydeposit.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // The two checks are independent, but at most one box is checked, so at most one
                // path runs; with neither checked the tap does nothing.
                if (cb_alipaydeposit1.isChecked()) {
                    // The withhold path runs only when withHoldSignStatus is 0; with any other
                    // value, choosing option 1 gives no action and no message.
                    if (withHoldSignStatus == 0) {
                        if (!Tools.checkAliPayInstalled(_mActivity)) {
                            ToastUtil.showToast("请安装支付宝客户端");
                        } else {
                            presenter.getWithHoldSignAuthInfo();
                        }
                    }
                }
                if (cb_alipaydeposit2.isChecked()) {
                    RouteUtils.startDepositBaMoreActivity(_mActivity, 0, vehicleModelSeq, 0, "");
                }
            }
        });
        sesameManual.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                toStartHelpRegisterActivate();
            }
        });
        iconSesameManual.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                toStartHelpRegisterActivate();
            }
        });
    }

    private void toStartHelpRegisterActivate() {
        // The base URL is looked up again on each tap, and the fixed query
        // "?localtion=sesamecredit" is appended to it.
        pageUrl = ApiUtils.getClauseAddressByKey(_mActivity, "questionUrl");
        RouteUtils.startHelpRegisterActivate(_mActivity, "常见问题", pageUrl + "?localtion=sesamecredit");
    }


    @Subscribe
    public void closedCredit(ClosedCreditEvent closedCreditEvent) {
        if (closedCreditEvent != null) {
            if (closedCreditEvent.isFirst == 2) {
                // Only isFirst == 2 acts; popTo with true removes this fragment along with any
                // above it.
                popTo(AlipayDepositFragment.class, true);
            }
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
        return "交纳押金";
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showToast(message);
    }

    @Override
    public void showProgressDialog(String msg) {

    }

    @Override
    public void hideProgressDialog() {

    }

    /**
     * Opens the withhold-sign URL from the presenter outside the app and finishes the host
     * activity, so the user does not come back to this screen.
     */
    @Override
    public void getWithHoldSignAuthInfo(String openApiUrl) {
        Uri uri = Uri.parse(openApiUrl);
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
        _mActivity.finish();
    }

    @Override
    public void showZhiMaCore(int zhimaCreditScore) {
        // A score of 0 shows the no-deposit label, and any other value is shown as a minimum; for
        // example 650 shows "芝麻信用650分及以上".
        if (zhimaCreditScore == 0) {
            tv_zhima_score.setText("芝麻信用·免押金");
        } else {
            tv_zhima_score.setText("芝麻信用" + zhimaCreditScore + "分及以上");
        }
    }
}
