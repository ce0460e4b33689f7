/*
 * Lists a user's violation and risk orders, reachable through the ARouter path
 * "/order/fragment/violations". initView binds the views and wires pull-to-refresh, the
 * finished-orders bar and the network reload button, then starts a query in mode 0. The presenter
 * supplies the list adapter through setAdapter and drives which view is visible: empty, list,
 * network error, or one of three states of the finished-orders bar. Its progress callbacks map to
 * the refresh header rather than a dialog. Item taps arrive as ViolationItemClickEvent over
 * EventBus and open a detail fragment chosen by riskOrderType.
 */
package com.telnerex.module_order.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.decoration.MyDecoration;
import com.telnerex.module_base.dialog.ToastNoicon;
import com.telnerex.module_base.event.RefreshViolationEvent;
import com.telnerex.module_base.event.ViolationItemClickEvent;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_order.R;
import com.telnerex.module_order.event.LookFinishViolationEvent;
import com.telnerex.module_order.mvp.presenter.ViolationListPresenter;
import com.telnerex.module_order.mvp.view.ViolationListView;
import com.telnerex.mylibrary.util.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.greenrobot.eventbus.Subscribe;

@Route(path = "/order/fragment/violations")
public class ViolationListFragment extends BaseMvpFragment<ViolationListView, ViolationListPresenter> implements ViolationListView {
    private View net_error_view;
    private TextView baseReloadTv;

    private SmartRefreshLayout violationSRL;
    private RecyclerView violationRV;


    private LinearLayout violationLL;
    private LinearLayout violationEmptyLL;

    private String riskOrderSeq;
    private int riskOrderType;//0：交通违章 1：维修赔偿 2：汽车违规
    /**
     * Stays -1 until an item is tapped; it is passed on for traffic and vehicle violations but not
     * for repair compensation.
     */
    private int illegalSeq = -1;// 交通违章/汽车违规时使用

    private LinearLayout violationFinishLL;
    private TextView violationFinishTV;
    private ProgressBar loadingFinishPB;
    private String msg;

    /**
     * The message goes through the arguments Bundle and is shown once as a toast when the view is
     * built.
     */
    public static ViolationListFragment newInstance(String msg) {
        ViolationListFragment fragment = new ViolationListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("msg", msg);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.order_fragment_violation_list;
    }

    @Override
    protected String getToolbarTitle() {
        return "违章/维修赔偿";
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    public void showLoading() {

    }

    @Override
    protected boolean userEventBus() {
        return true;
    }

    @Override
    public void initView(View view) {
        Bundle arguments = getArguments();
        if (arguments != null) {
             msg = arguments.getString("msg");

        }
        if (!TextUtils.isEmpty(msg)){
            ToastUtil.showToast(msg);
        }

        violationSRL = view.findViewById(R.id.order_violation_srl);
        violationRV = view.findViewById(R.id.order_violation_recyclerView);
        violationLL = view.findViewById(R.id.order_violation_ll);
        violationEmptyLL = view.findViewById(R.id.oder_violation_empty_ll);

        violationFinishLL = view.findViewById(R.id.show_finish_violation_ll);
        violationFinishTV = view.findViewById(R.id.order_show_finish_tv);
        loadingFinishPB = view.findViewById(R.id.order_loading_pb);
        net_error_view = view.findViewById(R.id.net_error_view);
        baseReloadTv = view.findViewById(R.id.base_reload_tv);

        violationSRL.setRefreshHeader(new ClassicsHeader(_mActivity));
        violationRV.setLayoutManager(new LinearLayoutManager(_mActivity));
        // Items are separated by a 10 dp gap, converted to pixels for the current screen density,
        // in the gray order colour.
        violationRV.addItemDecoration(
                new MyDecoration(_mActivity, LinearLayout.VERTICAL, R.color.order_item_violation_gray, Tools.dip2px(_mActivity, 10.0F), 0));

        violationSRL.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh, the reload button and the first load all query in mode 0; mode
                // 1 is requested only by the finished-orders bar and LookFinishViolationEvent.
                onRefreshData(0);
            }
        });
        violationFinishLL.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Without network a toast replaces the query; with a null presenter the check is
                // skipped and onRefreshData does nothing.
                if (presenter != null && !presenter.checkNetAvailable()){
                    showMessage(_mActivity.getResources().getString(R.string.net_work_error));
                    return;
                }
                onRefreshData(1);
            }
        });

        baseReloadTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                onRefreshData(0);
            }
        });


        //程序打开，初始页面需要刷新一下
        onRefreshData(0);

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        violationRV.setAdapter(adapter);
    }

    @Override
    public void showMessage(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastNoicon.getToastView(_mActivity, msg);
        }
    }


    /**
     * The msg text is ignored; progress shows as the refresh header animation, and
     * hideProgressDialog closes it.
     */
    @Override
    public void showProgressDialog(String msg) {
        if (violationSRL != null) {
            violationSRL.autoRefresh();
        }
    }

    @Override
    public void hideProgressDialog() {
        if (violationSRL != null) {
            violationSRL.finishRefresh();
        }

    }

    @Override
    public void showEmpty() {
        violationEmptyLL.setVisibility(View.VISIBLE);
        violationRV.setVisibility(View.GONE);

    }


    @Override
    public void showSuccess() {
        violationEmptyLL.setVisibility(View.GONE);
        violationRV.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoadingFinishViolationView() {
        violationFinishLL.setVisibility(View.VISIBLE);
        violationFinishTV.setVisibility(View.GONE);
        loadingFinishPB.setVisibility(View.VISIBLE);
    }

    /**
     * The error view hides both the empty view and the list; hideNetErrorView removes only the
     * error view and leaves the others to showEmpty or showSuccess.
     */
    @Override
    public void showNetErrorView() {
        net_error_view.setVisibility(View.VISIBLE);

        violationEmptyLL.setVisibility(View.GONE);
        violationRV.setVisibility(View.GONE);
    }

    @Override
    public void hideNetErrorView() {
        net_error_view.setVisibility(View.GONE);
    }

    /**
     * Shows the network toast only when the error view is hidden, so the user does not get both at
     * once.
     */
    @Override
    public void isNetErrorVisible() {
        if(net_error_view.getVisibility()==View.VISIBLE){
            return;
        }
        showMessage(_mActivity.getResources().getString(R.string.net_work_error));
    }

    @Override
    public ViolationListPresenter initPresenter() {
        return new ViolationListPresenter(_mActivity, this);
    }


    @Override
    public void hideLookViolationView() {
        violationFinishLL.setVisibility(View.GONE);
    }

    /**
     * The bar stays visible but is disabled, so a tap no longer asks for finished orders.
     */
    @Override
    public void showFinishViolationView() {
        violationFinishLL.setVisibility(View.VISIBLE);
        violationFinishTV.setVisibility(View.VISIBLE);
        loadingFinishPB.setVisibility(View.GONE);

        Drawable leftDrawable = _mActivity.getResources().getDrawable(R.drawable.order_violation_title_line);
        Drawable rightDrawable = _mActivity.getResources().getDrawable(R.drawable.order_violation_title_line);

        // setCompoundDrawables draws with each drawable's own bounds, so they are set to the
        // minimum size first; unset bounds would draw nothing.
        leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
        rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
        violationFinishTV.setCompoundDrawables(leftDrawable, null, rightDrawable, null);
        violationFinishTV.setText("暂无已处理订单记录");
        violationFinishLL.setEnabled(false);
    }

    @Override
    public void showLookViolationView() {
        violationFinishLL.setVisibility(View.VISIBLE);
        violationFinishTV.setVisibility(View.VISIBLE);
        loadingFinishPB.setVisibility(View.GONE);

        // This state enables the bar with a trailing arrow, so tapping it queries in mode 1.
        Drawable drawable = _mActivity.getResources().getDrawable(R.drawable.order_icon_arrow_d);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        violationFinishTV.setCompoundDrawables(null, null, drawable, null);
        violationFinishTV.setText("点击查看已处理订单");
        violationFinishLL.setEnabled(true);

    }


    @Subscribe
    public void violationItemClick(ViolationItemClickEvent violationItemClickEvent) {
        // Rows with isTitle -1 are ignored, so taps on them open nothing.
        if (violationItemClickEvent == null || violationItemClickEvent.violation == null
                ||  violationItemClickEvent.violation.getIsTitle() == -1 ) {
            return;
        }
        if (violationItemClickEvent.violation !=null) {
            riskOrderSeq = violationItemClickEvent.violation.getRiskOrderSeq();
            riskOrderType = violationItemClickEvent.violation.getRiskOrderType();
            illegalSeq = violationItemClickEvent.violation.getIllegalSeq();
        }
       // Each type opens its own detail page with different keys: type 0 gets riskOrderSeq and
       // illegalSeq, type 1 only riskOrderSeq, type 2 only illegalSeq. Any other value opens
       // nothing.
       if (riskOrderType == 0) {//交通违章
            start(TrafficBreachContractFragment.newInstance(riskOrderSeq, illegalSeq));// 跳到交通违章描述页面
        } else if (riskOrderType == 1) {//维修赔偿
            start(MaintenanceCompensationFragment.newInstance(riskOrderSeq)); // 跳到维修赔偿描述页面
        } else if (riskOrderType == 2) {//汽车违规
           start(IllegalInfoFragment.newInstance(illegalSeq)); // 跳到汽车违规描述页面
       }

    }

    private void onRefreshData(int model) {
        if (presenter != null)
            presenter.queryIllegalAndRiskOrderList(model);
    }
    private void onRefreshData() {
        if (presenter != null)
            presenter.queryIllegalAndRiskOrderList();
    }

    /**
     * An external refresh uses the presenter's no-argument query, not mode 0 or mode 1.
     */
    @Subscribe
    public void refreshData(RefreshViolationEvent refreshViolationEvent){
        if (presenter != null)
            presenter.queryIllegalAndRiskOrderList();
    }
    @Subscribe
    public void lookFinishViolation(LookFinishViolationEvent event){
        // Applies the same network check as a tap on the finished-orders bar before asking for
        // mode 1.
        if (presenter != null && !presenter.checkNetAvailable()){
            showMessage(_mActivity.getResources().getString(R.string.net_work_error));
            return;
        }
        onRefreshData(1);
    }

}
