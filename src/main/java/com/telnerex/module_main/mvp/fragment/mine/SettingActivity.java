/*
 * Settings screen as an activity. It shows the app version, closes on back, loads SuggestFragment
 * into the cl_sa_setting container, and asks SettingPresenter to log out. When the presenter calls
 * loginOut, the stored token is emptied, a ChangeTabStatusEvent is posted on BusManager's bus, and
 * the activity finishes.
 */
package com.telnerex.module_main.mvp.fragment.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnerex.module_base.base.BaseMvpActivity;
import com.telnerex.module_base.event.ChangeTabStatusEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_main.R;
import com.telnerex.module_main.mvp.presenter.SettingPresenter;
import com.telnerex.module_main.mvp.view.SettingView;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.util.AppInfoUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SettingActivity extends BaseMvpActivity<SettingView, SettingPresenter> implements SettingView, View.OnClickListener {

    //返回
    private TextView tv_sa_back;
    //版本号
    private TextView tv_sa_version;
    //用户建议按钮
    private RelativeLayout rl_sa_suggest;
    //退出登录
    private Button btn_mf_loginout;

    @Override
    public SettingPresenter initPresenter() {
        return new SettingPresenter(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tv_sa_back = findViewById(R.id.tv_sa_back);
        tv_sa_version = findViewById(R.id.tv_sa_version);
        rl_sa_suggest = findViewById(R.id.rl_sa_suggest);
        btn_mf_loginout = findViewById(R.id.btn_mf_loginout);

        // Shows the installed version name with a "v" prefix.
        tv_sa_version.setText("v" + AppInfoUtil.getAppVersionName(context));

        tv_sa_back.setOnClickListener(this);
        rl_sa_suggest.setOnClickListener(this);
        btn_mf_loginout.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (v.getId() == R.id.tv_sa_back) {
            finish();
        } else if (v.getId() == R.id.rl_sa_suggest) {
            // The suggestion page is loaded as the root fragment of cl_sa_setting inside this
            // activity, not started as a separate screen.
            loadRootFragment(R.id.cl_sa_setting, SuggestFragment.newInstance());
        } else if (v.getId() == R.id.btn_mf_loginout) {
            if (null != presenter) {
                // Logout is only requested here; local state changes in loginOut once the
                // presenter calls back.
                presenter.loginOut();
            }
        }
    }

    @Override
    public void loginOut() {
        // The token is written as empty before the event with index 0 is posted and the activity
        // closes, so anything that handles the event finds the blank token already stored.
        ApiUtils.setSharedPreferencesValue(context, "token", "");
        BusManager.getBus().post(new ChangeTabStatusEvent(0, ""));
        finish();
    }
}
