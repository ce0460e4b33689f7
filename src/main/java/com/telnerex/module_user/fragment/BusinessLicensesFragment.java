/*
 * Lists enterprise licence publicity entries and switches between that list and a network-error
 * view. The presenter builds the adapter and hands it back through setAdapter, or calls
 * showNetErrorView on failure. The reload button repeats the same request. Taps inside the list
 * come back as BusinessLicensesEvent on the bus and open either an image page or an H5 page.
 */
package com.telnerex.module_user.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.event.BusinessLicensesEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_user.R;
import com.telnerex.module_user.adapter.BusinessLicensesAdpater;
import com.telnerex.module_user.mvp.presenter.BusinessLicensesPresenter;
import com.telnerex.module_user.mvp.view.BusinessLicensesView;
import com.telnerex.mylibrary.util.ToastUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.greenrobot.eventbus.Subscribe;

/**
 * ARouter registers this fragment under the path, so it can be created by path lookup as well as
 * through newInstance.
 */
@Route(path = "/user/fragment/business")
public class BusinessLicensesFragment extends BaseMvpFragment<BusinessLicensesView, BusinessLicensesPresenter> implements BusinessLicensesView {

    private RecyclerView businessRv;//营业执照列表
    private View net_error_view;
    private TextView baseReloadTv;//刷新


    public static BusinessLicensesFragment newInstance() {
        return new BusinessLicensesFragment();
    }

    @Override
    public BusinessLicensesPresenter initPresenter() {
        return new BusinessLicensesPresenter(_mActivity, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_businesslicenses;
    }

    @Override
    public void initView(View view) {

        //获取营业执照列表
        businessRv = view.findViewById(R.id.business_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(_mActivity);
        businessRv.setLayoutManager(layoutManager);

        //请求失败，显示无网络界面
        net_error_view = view.findViewById(R.id.net_error_view);
        // The reload button is looked up inside the error view, so it exists only as part of that
        // view.
        baseReloadTv = net_error_view.findViewById(R.id.base_reload_tv);

        loadData();

        //点击无网络界面，刷新界面
        baseReloadTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                loadData();
            }
        });

    }


    private void loadData() {
        // With no presenter the request is skipped and neither the list nor the error view
        // changes.
        if (presenter != null) {
            presenter.getEnterprisePublicityInfoList();
        }
    }


    @Override
    public void showProgressDialog(String message) {

    }

    @Override
    public void hideProgressDialog() {

    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showToast(message);
    }

    @Override
    public void setAdapter(BusinessLicensesAdpater adapter) {
        // Both visibilities are set on every success, so a retry after a failure brings the list
        // back and hides the error view.
        businessRv.setAdapter(adapter);
        businessRv.setVisibility(View.VISIBLE);
        net_error_view.setVisibility(View.GONE);
    }

    @Override
    public void showNetErrorView() {
        // The current adapter stays attached; only the visibility changes.
        businessRv.setVisibility(View.GONE);
        net_error_view.setVisibility(View.VISIBLE);
    }

    @Subscribe
    public void getBusinessInfo(BusinessLicensesEvent businessLicensesEvent) {
        //营业执照图片，查看大图
        if (businessLicensesEvent.clickType == 0) {
            start(InforPublicityFragment.newInstance(businessLicensesEvent.picUrl));
            //营业执照图片
        } else if (businessLicensesEvent.clickType == 1) {
            String licenseUrl = ApiUtils.getClauseAddressByKey(_mActivity, "licenseUrl");
            start(BusinessLicensesH5Fragment.newInstance(licenseUrl));
        }
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    protected String getToolbarTitle() {
        return "证照信息公示";
    }

    @Override
    protected boolean userEventBus() {
        return true;
    }
}
