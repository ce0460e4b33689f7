/*
 * Sesame credit authorization screen: it reads the vehicle model and two status flags from its
 * arguments, shows the user's masked name and ID once the presenter returns user info, and on
 * submit picks an authorization path from zhimaStatus and withHoldSignStatus. On the SDK path the
 * presenter supplies auth info, getAuthInfo runs the Alipay AuthTask on a worker thread, and the
 * result comes back through the handler. The handler checks the status, uploads the result and
 * posts a navigation event to the credit result page. On the withhold path a URL is opened and the
 * activity is finished. A ClosedCreditEvent whose isFirst is 2 pops back past this fragment.
 */
package com.telnerex.module_user.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alipay.sdk.app.AuthTask;
import com.telnerex.module_base.alipay.AuthResult;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.entity.UserInfoResult;
import com.telnerex.module_base.event.ClosedCreditEvent;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_user.R;
import com.telnerex.module_user.mvp.presenter.AliPayCreditPresener;
import com.telnerex.module_user.mvp.view.AliPayView;
import com.telnerex.mylibrary.util.BLUtils;
import com.telnerex.mylibrary.util.ToastUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * desc   : 芝麻信用
 */
@Route(path = "/user/fragment/User_Fragment_alipaycredit")
public class AliPayCreditFragment extends BaseMvpFragment<AliPayView, AliPayCreditPresener> implements AliPayView {
    private String vehicleModelSeq;
    private int vehicleModelZhiMaIntegral;
    /**
     * Both flags default to 0 when the arguments lack them, because Bundle.getInt returns 0 for a
     * missing key.
     */
    private int zhimaStatus, withHoldSignStatus;
    private TextView tv_submit_credit;
    private TextView tv_credit_name;
    private TextView tv_credit_authid;
    private TextView tv_alipay_credit_score;
    private LinearLayout ly_alipay_credit_back;
    private String type;
    private static final int RQF_PAY = 1;
    /**
     * A Handler built with no looper uses the looper of the thread that constructs the fragment,
     * so the toasts and presenter calls below run on that thread and not on the auth thread.
     */
    Handler handler = new Handler() {
        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RQF_PAY: {
                    // The unchecked cast holds because getAuthInfo only ever sends RQF_PAY with
                    // the Map returned by authV2.
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000")
                            && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Toast.makeText(_mActivity,
                                "授权成功",
                                Toast.LENGTH_SHORT).show();
                        // On success the result is uploaded first, then the credit page is opened
                        // with "0". On failure it is opened with "1". A cancel (6001) only shows a
                        // toast and stays here. Example: status "9000" with result code other than
                        // "200" is neither a success nor 6001, so it counts as a failure and
                        // navigates with "1".
                        presenter.uploadAuthResult(authResult.getResult(), authResult.getResultStatus(), authResult.getMemo());
                        EventBus.getDefault().post(new StartMainBrotherFragmentEvent(RouteUtils.getUserCredit(vehicleModelSeq, "0", authResult.getMemo(), withHoldSignStatus)));
                    } else {
                        // 6001为取消授权，其他状态值则为授权失败
                        if (TextUtils.equals(resultStatus, "6001")) {
                            Toast.makeText(_mActivity, "取消授权", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(_mActivity, "授权失败", Toast.LENGTH_SHORT).show();
                            EventBus.getDefault().post(new StartMainBrotherFragmentEvent(RouteUtils.getUserCredit(vehicleModelSeq, "1", authResult.getMemo(), withHoldSignStatus)));
                        }
                    }
                    break;
                }

                default:
                    break;
            }
        }
    };

    @Override
    public AliPayCreditPresener initPresenter() {
        return new AliPayCreditPresener(_mActivity, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.alipay_credit;
    }

    @Override
    public void initView(View view) {
        Bundle args = getArguments();
        if (args != null) {
            vehicleModelSeq = args.getString("vehicleModelSeq");
            vehicleModelZhiMaIntegral = args.getInt("vehicleModelZhiMaIntegral");
            zhimaStatus = args.getInt("zhimaStatus");
            withHoldSignStatus = args.getInt("withHoldSignStatus");
        }
        // The value is written under the key "vehicleModelSeq" even when it is null because no
        // argument was given.
        BLUtils.setStringValue(_mActivity, "vehicleModelSeq", vehicleModelSeq);
        ly_alipay_credit_back = view.findViewById(R.id.back_ll);
        tv_credit_name = view.findViewById(R.id.tv_credit_name);
        tv_credit_authid = view.findViewById(R.id.tv_credit_authid);
        tv_alipay_credit_score = view.findViewById(R.id.tv_alipay_credit_score);
        tv_submit_credit = view.findViewById(R.id.tv_submit_credit);
        ly_alipay_credit_back.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // A tap that Tools.isFastClick reports as repeated is dropped.
                if (Tools.isFastClick()) {
                    return;
                }
                removeSelf();
            }
        });
        tv_submit_credit.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                if (Tools.isFastClick()) {
                    return;
                }
                if (!Tools.checkAliPayInstalled(_mActivity)) {
                    ToastUtil.showToast("请安装支付宝客户端");
                } else {
                    // Only three flag pairs do anything: (1,0) and (1,1) both fetch SDK auth info,
                    // and (3,0) fetches a withhold-sign URL. Any other pair, such as zhimaStatus 3
                    // with withHoldSignStatus 1, ends after the install check with no action and
                    // no message.
                    if (zhimaStatus == 1 && withHoldSignStatus == 0) {
                        presenter.getAuthInfo();//芝麻信用认证
                    } else if (zhimaStatus == 1 && withHoldSignStatus == 1) {
                        //信用免押认证
                        presenter.getAuthInfo();
                    } else if (zhimaStatus == 3 && withHoldSignStatus == 0) {
                        presenter.getWithHoldSignAuthInfo();
                    }
                }
            }
        });
        // User info is requested as the view is built; setNewUserInfo fills the name and ID labels
        // when it returns.
        presenter.queryUserInfo();
    }

    @Override
    public void getAuthInfo(String authInfo) {
        Runnable authRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造AuthTask 对象
                AuthTask authTask = new AuthTask(_mActivity);
                // 调用授权接口，获取授权结果
                Map<String, String> result = authTask.authV2(authInfo, true);
                // authV2 blocks until the user finishes in Alipay, so its result map is wrapped in
                // a message and handed to the handler instead of touching views from this worker
                // thread.
                Message msg = new Message();
                msg.what = RQF_PAY;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }

    @Override
    public void getWithHoldSignAuthInfo(String openApiUrl) {
        // The withhold path leaves the app through an ACTION_VIEW intent and finishes the host
        // activity, so this screen is not returned to.
        Uri uri = Uri.parse(openApiUrl);
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
        _mActivity.finish();
    }

    @Override
    public void setNewUserInfo(UserInfoResult userinfo) {
        if (!TextUtils.isEmpty(userinfo.getUserName())) {
            try {
                String fristName = userinfo.getUserName();
                // Keeps the first character and replaces each later character with one asterisk.
                // Example: a three-character name becomes its first character plus "**", and a
                // one-character name is shown unchanged because substring(1, 1) is empty. On any
                // exception the full name is shown instead.
                String fristnNChName = fristName.substring(1, fristName.length());
                String noChName = "";
                for (int i = 0; i < fristnNChName.length(); i++) {
                    noChName += "*";
                }
                String username = fristName.substring(0, 1) + noChName;
                tv_credit_name.setText(username);
            } catch (Exception e) {
                tv_credit_name.setText("" + userinfo.getUserName());
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(userinfo.getDriverCode())) {
            try {
                String driverCode = userinfo.getDriverCode();
                // The ID is masked by Tools.hideId; if that throws, the raw driver code is shown.
                String idNumber = Tools.hideId(driverCode);
                tv_credit_authid.setText(idNumber);
            } catch (Exception e) {
                tv_credit_authid.setText(userinfo.getDriverCode());
                e.printStackTrace();
            }
        }
    }


    private void removeSelf() {
        pop();
    }



    @Subscribe
    public void closedCredit(ClosedCreditEvent closedCreditEvent) {
        if (closedCreditEvent != null) {
            // Only isFirst == 2 acts; popTo with true removes this fragment along with any above
            // it.
            if (closedCreditEvent.isFirst == 2) {
                popTo(AliPayCreditFragment.class, true);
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
        return "芝麻信用";
    }

    /**
     * The presenter's messages and progress requests show nothing on this screen, since these
     * three callbacks are empty.
     */
    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showProgressDialog(String msg) {

    }

    @Override
    public void hideProgressDialog() {

    }


}
