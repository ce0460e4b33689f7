/*
 * Displays the company account's name and balance, which are loaded through an MVP presenter.
 * initView binds the views, records the layout's balance text size and triggers the first query;
 * pull-to-refresh and the error view's reload button repeat it. Userb2cPresenter is given this
 * fragment as its UserB2cView, so results come back through showB2cView, showNetErrorView,
 * refreshFinish, toLogin and showMessage. showB2cView formats the balance by the account's amount
 * type, while showNetErrorView swaps the content for the error view. A separate row opens the
 * balance log screen.
 */
package com.telnerex.module_user.fragment;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.entity.CompanyAccountInfo;
import com.telnerex.module_user.R;
import com.telnerex.module_user.mvp.presenter.Userb2cPresenter;
import com.telnerex.module_user.mvp.view.UserB2cView;
import com.telnerex.mylibrary.util.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Description:企业账户
 */

public class UserB2cFragment extends BaseMvpFragment<UserB2cView, Userb2cPresenter> implements UserB2cView {

    private TextView b2cUserNameTv;
    private TextView b2cUserEbiTv;
    private TextView b2cUserMessgaeTv;
    private SmartRefreshLayout b2cUserSl;
    private LinearLayout b2cUserLl;
    private View net_error_view;
    private TextView baseReloadTv;
    private TextView enterpriseBalanceDetail;
    private RelativeLayout myBalanceLogs;
    /**
     * Layout text size of the balance view in pixels. It is captured before any change so type 1
     * can restore it after types 2 or 3 enlarged the text.
     */
    private float balanceTextSize;

    public static UserB2cFragment newInstance() {
        return new UserB2cFragment();
    }

    @Override
    public Userb2cPresenter initPresenter() {
        return new Userb2cPresenter(_mActivity, this);
    }

    @Override
    public void hideProgressDialog() {

    }

    @Override
    public void showProgressDialog(String msg) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user_b2c;
    }

    @Override
    public void initView(View view) {
        b2cUserSl = (SmartRefreshLayout) view.findViewById(R.id.b2c_user_sl);
        b2cUserNameTv = (TextView) view.findViewById(R.id.b2c_user_name_tv);
        enterpriseBalanceDetail = (TextView)view.findViewById(R.id.enterprise_balance_detail);
        // Read here, before showB2cView can change the size.
        balanceTextSize = enterpriseBalanceDetail.getTextSize();
        b2cUserEbiTv = (TextView) view.findViewById(R.id.b2c_user_ebi_tv);
        b2cUserMessgaeTv = (TextView) view.findViewById(R.id.b2c_user_messgae_tv);
        b2cUserLl = (LinearLayout) view.findViewById(R.id.b2c_user_ll);
        myBalanceLogs = (RelativeLayout) view.findViewById(R.id.my_balance_logs);

        net_error_view = view.findViewById(R.id.net_error_view);
        baseReloadTv = (TextView) net_error_view.findViewById(R.id.base_reload_tv);

        b2cUserSl.setRefreshHeader(new ClassicsHeader(_mActivity));

        initData();
        b2cUserSl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                initData();
            }
        });
        baseReloadTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                initData();
            }
        });
        myBalanceLogs.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                start(EnterpriseLogFragment.newInstance());
            }
        });
    }

    /**
     * Shared by the first load, pull-to-refresh and the reload button; does nothing if the
     * presenter does not exist yet.
     */
    private void initData() {
        if (null != presenter) {
            presenter.queryCompanyAccountInfo();
        }
    }

    @Override
    protected String getToolbarTitle() {
        return "企业账户";
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    public void showB2cView(CompanyAccountInfo companyAccountInfo) {
        // Any result shows the content and hides the error view, even a null info, in which case
        // the previous texts stay.
        b2cUserLl.setVisibility(View.VISIBLE);
        net_error_view.setVisibility(View.GONE);
        if (companyAccountInfo != null) {
            b2cUserNameTv.setText("" + companyAccountInfo.getCompanyName());
            // Both texts start in user_textcolor. Only type 1 overrides them with user_gray_left,
            // so types 2, 3 and any other type keep this color.
            enterpriseBalanceDetail.setTextColor(getResources().getColor(R.color.user_textcolor));
            b2cUserEbiTv.setTextColor(getResources().getColor(R.color.user_textcolor));
            // Type 1 shows a limited E币 balance with two decimals. For example, a remainder of
            // 12.5 and a regular amount of 300 give "12.50" and "每月基础额度 300.00E币". Type 2 shows
            // "无限制", type 3 "暂不可用", and other values leave the texts as they were.
            if (companyAccountInfo.getAmountType() == 1) {
                enterpriseBalanceDetail.setText(String.format("%.2f", companyAccountInfo.getRemainderAmount()));
                // getTextSize returned pixels, so the size is restored with COMPLEX_UNIT_PX rather
                // than the scaled-pixel unit that setTextSize(32) uses in the other branches.
                enterpriseBalanceDetail.setTextSize(TypedValue.COMPLEX_UNIT_PX, balanceTextSize);
                b2cUserEbiTv.setText("E币");
                b2cUserMessgaeTv.setText("每月基础额度 " + String.format("%.2f", companyAccountInfo.getRegularAmount()) + "E币");
                enterpriseBalanceDetail.setTextColor(getResources().getColor(R.color.user_gray_left));
                b2cUserEbiTv.setTextColor(getResources().getColor(R.color.user_gray_left));
            } else if (companyAccountInfo.getAmountType() == 2) {
                enterpriseBalanceDetail.setText("无限制");
                // Text size is set to 32 only in the type 2 and 3 branches; the type-1 branch
                // restores the layout size.
                enterpriseBalanceDetail.setTextSize(32);
                b2cUserEbiTv.setText("");
                b2cUserMessgaeTv.setText("每月基础额度 无限制");
            } else if (companyAccountInfo.getAmountType() == 3) {
                enterpriseBalanceDetail.setText("暂不可用");
                enterpriseBalanceDetail.setTextSize(32);
                b2cUserEbiTv.setText("");
                b2cUserMessgaeTv.setText("");
            }
        }
    }

    @Override
    public void refreshFinish() {
        // Stops the pull-to-refresh header animation started by onRefresh.
        b2cUserSl.finishRefresh();
    }

    @Override
    public void toLogin() {
        start(LoginFragment.newInstance(false));
    }

    @Override
    public void showNetErrorView() {
        // Hides the account content so only the error view with its reload button is shown.
        b2cUserLl.setVisibility(View.GONE);
        net_error_view.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMessage(String msg) {
        // Null or empty messages produce no toast.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.showToast(msg);
        }
    }

}
