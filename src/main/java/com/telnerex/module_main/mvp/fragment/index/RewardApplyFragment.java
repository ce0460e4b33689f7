/*
 * Shows the subsidy application status. Step data is requested from the presenter when the view is
 * created, on every resume and whenever a refresh event arrives, and setPageData fills in the
 * quota counts and the state of the apply button. The loaded SubsidyStepInfo is kept in a field,
 * and loginResult later reads its submit step to choose which screen to post on the bus. Taps on
 * the apply row lead to login or to the application record. A tip can be dismissed into shared
 * preferences, and a loading dialog is created lazily and discarded when hidden.
 */
package com.telnerex.module_main.mvp.fragment.index;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.entity.SubsidyStepInfo;
import com.telnerex.module_base.event.RefreRewardDataEvent;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.widget.CustomDialog;
import com.telnerex.module_main.R;
import com.telnerex.module_main.mvp.activity.LoginHNActivity;
import com.telnerex.module_main.mvp.presenter.RewardApplyPresenter;
import com.telnerex.module_main.mvp.view.RewardApplyView;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.util.ToastUtil;
import com.jakewharton.rxbinding3.view.RxView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import org.greenrobot.eventbus.Subscribe;

@Route(path = "/main/index/reward_apply")
public class RewardApplyFragment extends BaseMvpFragment<RewardApplyView, RewardApplyPresenter> implements RewardApplyView {

    private ImageView img_back;
    private TextView tv_car_number;
    private TextView tv_total_car_number;
    private TextView tv_ok;
    private TextView tv_apply;
    private TextView tv_sure;
    private TextView tv_back;
    private LinearLayout ll_shenqing_message;
    /**
     * Created on the first show and set back to null on hide, so each show after a hide builds a
     * fresh dialog.
     */
    private Dialog customDialog;
    private LinearLayout ll_reall_view;
    private LinearLayout ll_sq_view;
    /**
     * Last value passed to setPageData; it stays null until the first load returns, and
     * loginResult returns early while it is null.
     */
    private SubsidyStepInfo subsidyStepInfo;
    private LinearLayout llApplyRecord;
    private TextView tvApplyRecord;
    private LinearLayout ll_apply;
    private View red_view;

    @Override
    public RewardApplyPresenter initPresenter() {
        return new RewardApplyPresenter(_mActivity, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_reward_apply;
    }

    private int present = 1;

    @Override
    public void initView(View rootView) {
        img_back = rootView.findViewById(R.id.img_back);
        tv_car_number = rootView.findViewById(R.id.tv_car_number);
        tv_total_car_number = rootView.findViewById(R.id.tv_total_car_number);
        tv_ok = rootView.findViewById(R.id.tv_ok);
        tv_apply = rootView.findViewById(R.id.tv_apply);
        tv_back = rootView.findViewById(R.id.tv_back);
        tv_sure = rootView.findViewById(R.id.tv_sure);
        ll_reall_view = rootView.findViewById(R.id.ll_reall_view);
        ll_sq_view = rootView.findViewById(R.id.ll_sq_view);
        ll_shenqing_message = rootView.findViewById(R.id.ll_shenqing_message);
        llApplyRecord = (LinearLayout) rootView.findViewById(R.id.ll_apply_record);
        tvApplyRecord = (TextView) rootView.findViewById(R.id.tv_apply_record);
        ll_apply = (LinearLayout) rootView.findViewById(R.id.ll_apply);
        red_view = rootView.findViewById(R.id.red_view);

        // The tip row starts visible only while the saved tip value is empty; the two tap handlers
        // below write "1" under the savetip key when the user dismisses it.
        String saveTip = ApiUtils.getSaveTip(_mActivity);
        if (TextUtils.isEmpty(saveTip)) {
            ll_shenqing_message.setVisibility(View.VISIBLE);
        } else {
            ll_shenqing_message.setVisibility(View.GONE);
        }
        // Requests step data as soon as the view exists; onResume and refreshData request it again
        // later.
        presenter.subsidyStep();
        initEvent();
    }

    /**
     * 初始化事件
     */
    @SuppressLint("CheckResult")
    private void initEvent() {
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                pop();
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                // Both this button and a tap on the tip row record the dismissal under savetip and
                // hide the tip at once.
                ApiUtils.setSharedPreferencesValue(_mActivity, "savetip", "1");
                ll_shenqing_message.setVisibility(View.GONE);
            }
        });
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                // ll_reall_view is the overlay that loginResult shows for step 0; this button only
                // hides it, while tv_sure also opens the authentication page.
                ll_reall_view.setVisibility(View.GONE);
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                ll_reall_view.setVisibility(View.GONE);
                // Hides the overlay first, then posts a StartMainBrotherFragmentEvent carrying
                // AuthenticationNewFragment for the bus subscriber to display.
                BusManager.getBus().post(new StartMainBrotherFragmentEvent(new AuthenticationNewFragment()));
            }
        });

        tv_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                // Routing by login state and submit step is done in loginResult, not here.
                presenter.checkToken();
            }
        });
        ll_shenqing_message.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                ApiUtils.setSharedPreferencesValue(_mActivity, "savetip", "1");
                ll_shenqing_message.setVisibility(View.GONE);
            }
        });
        // 拦截点击，避免穿透到下层
        ll_sq_view.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // throttleFirst lets only the first click in each 300 ms window through, so a quick double
        // tap opens one screen. With no token, the login activity opens instead. The returned
        // Disposable is not kept, which is why initEvent suppresses the CheckResult lint.
        RxView.clicks(ll_apply).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                if (TextUtils.isEmpty(ApiUtils.getToken(_mActivity))) {
                    startActivity(new Intent(_mActivity, LoginHNActivity.class));
                } else {
                    start(new ApplyRecordFragment(), 1);
                }
            }
        });

    }

    /**
     * 错误提示
     *
     * @param msg
     */
    @Override
    public void showMessage(String msg) {
        ToastUtil.showToast(msg);
    }


    /**
     * 加载loading
     *
     * @param msg
     */
    @Override
    public void showProgressDialog(String msg) {
        if (customDialog == null) {
            customDialog = new CustomDialog().loadingDialog(_mActivity, "加载中...");
        }
        customDialog.show();
    }

    /**
     * 隐藏loading
     */
    @Override
    public void hideProgressDialog() {
        if (customDialog != null) {
            customDialog.dismiss();
            // Nulling after dismiss makes the next showProgressDialog build a new dialog, and the
            // null check makes a second hide do nothing.
            customDialog = null;
        }
    }

    /**
     * 登陆结果
     *
     * @param isLogin 是否已经登录
     */
    @Override
    public void loginResult(boolean isLogin) {
        // Does nothing until setPageData has stored a non-null result. Steps 0 to 4 each lead to
        // one screen; any other step value does nothing.
        if (isLogin) {
            if (subsidyStepInfo == null) {
                return;
            }
            // Set from the ID card name on every logged-in call, before the step is checked.
            CommonConfig.userName = subsidyStepInfo.getIdCardName();
            // Step 0 shows the in-page overlay instead of navigating. Steps 1 to 3 post a fresh
            // certification fragment, and step 4 passes the ID card name into BankInfoFragment.
            if (subsidyStepInfo.getSubmitStep() == 0) {
                ll_reall_view.setVisibility(View.VISIBLE);
            } else if (subsidyStepInfo.getSubmitStep() == 1) {
                BusManager.getBus().post(new StartMainBrotherFragmentEvent(new FaceCertificationFragment()));
            } else if (subsidyStepInfo.getSubmitStep() == 2) {
                BusManager.getBus().post(new StartMainBrotherFragmentEvent(new DrivingLicenseCertificationFragment()));
            } else if (subsidyStepInfo.getSubmitStep() == 3) {
                BusManager.getBus().post(new StartMainBrotherFragmentEvent(new CarPurchaseInvoiceCertificationFragment()));
            } else if (subsidyStepInfo.getSubmitStep() == 4) {
                BusManager.getBus().post(new StartMainBrotherFragmentEvent(BankInfoFragment.Instance(subsidyStepInfo.getIdCardName())));
            }
        } else {
            startActivity(new Intent(_mActivity, LoginHNActivity.class));
        }
    }

    @Override
    public void setPageData(SubsidyStepInfo subsidyStepInfo) {
        // Stored before the null check, so a null result also clears the previous step and makes
        // loginResult return early.
        this.subsidyStepInfo = subsidyStepInfo;
        if (subsidyStepInfo != null) {
            // Only a redPoint of 1 shows the dot; 0 or any other value hides it.
            if (subsidyStepInfo.getRedPoint() == 1) {
                red_view.setVisibility(View.VISIBLE);
            } else {
                red_view.setVisibility(View.GONE);
            }
            String approvedQuota;
            // Values of three digits or fewer are shown as they are, e.g. 250; longer ones get one
            // comma before the last three digits, e.g. 12345 becomes "12,345".
            if (String.valueOf(subsidyStepInfo.getApprovedQuota()).length() < 4) {
                approvedQuota = String.valueOf(subsidyStepInfo.getApprovedQuota());
            } else {
                approvedQuota = String.valueOf(subsidyStepInfo.getApprovedQuota()).substring(0, String.valueOf(subsidyStepInfo.getApprovedQuota()).length() - 3) + "," + String.valueOf(subsidyStepInfo.getApprovedQuota()).substring(String.valueOf(subsidyStepInfo.getApprovedQuota()).length() - 3, String.valueOf(subsidyStepInfo.getApprovedQuota()).length());
            }
            tv_car_number.setText(approvedQuota);
            String examineQuota;
            // Same grouping as approvedQuota, with four and five digits written out: 1234 becomes
            // "1,234" and 12345 becomes "12,345"; six or more digits use the general split, e.g.
            // 123456 becomes "123,456".
            if (String.valueOf(subsidyStepInfo.getExamineQuota()).length() < 4) {
                examineQuota = String.valueOf(subsidyStepInfo.getExamineQuota());
            } else if (String.valueOf(subsidyStepInfo.getExamineQuota()).length() == 4) {
                examineQuota = String.valueOf(subsidyStepInfo.getExamineQuota()).substring(0, 1) + "," + String.valueOf(subsidyStepInfo.getExamineQuota()).substring(1, 4);
            } else if (String.valueOf(subsidyStepInfo.getExamineQuota()).length() == 5) {
                examineQuota = String.valueOf(subsidyStepInfo.getExamineQuota()).substring(0, 2) + "," + String.valueOf(subsidyStepInfo.getExamineQuota()).substring(2, 5);
            } else {
                examineQuota = String.valueOf(subsidyStepInfo.getExamineQuota()).substring(0, String.valueOf(subsidyStepInfo.getExamineQuota()).length() - 3) + "," + String.valueOf(subsidyStepInfo.getExamineQuota()).substring(String.valueOf(subsidyStepInfo.getExamineQuota()).length() - 3, String.valueOf(subsidyStepInfo.getExamineQuota()).length());
            }
            tv_total_car_number.setText(examineQuota);
            if (subsidyStepInfo.getSubmitStep() == 0) {
                tv_apply.setText("去申请");
            } else {
                tv_apply.setText("继续申请");
            }
            // With no quota left, the button gets the faded color, becomes unclickable and shows
            // the closed label, whatever the step. Otherwise the label follows the step (0 means
            // not started), and the dark color and clickability are restored, so a later refresh
            // that has quota re-enables the button.
            if (subsidyStepInfo.getLeftoverQuota() == 0) {
                tv_apply.setBackgroundColor(_mActivity.getResources().getColor(R.color.color401A1C21));
                tv_apply.setClickable(false);
                tv_apply.setText("申请已截止");
            } else {
                if (subsidyStepInfo.getSubmitStep() == 0) {
                    tv_apply.setText("去申请");
                } else {
                    tv_apply.setText("继续申请");
                }
                tv_apply.setBackgroundColor(_mActivity.getResources().getColor(R.color.color1A1C21));
                tv_apply.setClickable(true);
            }

        }
    }

    @Override
    protected boolean userEventBus() {
        return true;
    }

    @Subscribe
    public void refreshData(RefreRewardDataEvent refreRewardDataEvent) {
        // Any RefreRewardDataEvent reloads the step data through the same presenter call used by
        // initView and onResume.
        presenter.subsidyStep();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("onResume1111", "111");
        // Reloads on each resume, so the quotas and button state are current after returning from
        // another screen.
        presenter.subsidyStep();
    }
}
