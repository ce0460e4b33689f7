/*
 * Shows a paged list of consumption logs, fetched by the presenter with a logId cursor. The first
 * load in initView starts at cursor 0, and so do pull-to-refresh and the reload button on the
 * network-error view. Load-more passes the current cursor with the flag set to true. The presenter
 * answers through setAdapter, through setView with the list sizes and the next cursor, and through
 * the error-view callbacks. The progress callbacks drive the refresh layout's header and footer
 * rather than a dialog.
 */
package com.telnerex.module_user.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.widget.WrapContentLinearLayoutManager;
import com.telnerex.module_user.R;
import com.telnerex.module_user.mvp.presenter.EnterpriseLogPresenter;
import com.telnerex.module_user.mvp.view.EnterpriseLogView;
import com.telnerex.mylibrary.util.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class EnterpriseLogFragment extends BaseMvpFragment<EnterpriseLogView, EnterpriseLogPresenter> implements EnterpriseLogView {
    private SmartRefreshLayout userLogSrl;
    private RecyclerView userLogRecyclerView;
    private WrapContentLinearLayoutManager linearLayoutManager;
    private View layoutNoNotification, netErrorView;
    private TextView tvNotificationNo,baseReloadTv;
    private ClassicsFooter footer;
    /**
     * Paging cursor passed to getEnterpriseLog. It is 0 for a fresh load and is replaced by the
     * value the presenter hands to setView.
     */
    private long logId = 0;

    public static EnterpriseLogFragment newInstance() {
        return new EnterpriseLogFragment();
    }

    @Override
    public EnterpriseLogPresenter initPresenter() {
        return new EnterpriseLogPresenter(_mActivity,this);
    }

    @Override
    public int getLayoutId() {

        return R.layout.user_fragment_enterpriselog;
    }

    @Override
    public void initView(View view) {
        initUI(view);
        initEvent();
        // Initial load from cursor 0. The second argument is false for fresh loads and true only
        // on load-more.
        if (presenter != null) {
            presenter.getEnterpriseLog(logId, false);
        }
    }
    private void initUI(View view) {
        userLogSrl = (SmartRefreshLayout) view.findViewById(R.id.user_log_srl);
        userLogRecyclerView = (RecyclerView) view.findViewById(R.id.user_log_recyclerView);
        linearLayoutManager = new WrapContentLinearLayoutManager(_mActivity, LinearLayoutManager.VERTICAL, false);
        userLogRecyclerView.setLayoutManager(linearLayoutManager);
        userLogSrl.setRefreshHeader(new ClassicsHeader(_mActivity));
        footer=new ClassicsFooter(_mActivity);
        // Sets the footer's loading label and blanks its finished and all-loaded labels, so
        // nothing is shown once loading ends or the list is exhausted.
        footer.REFRESH_FOOTER_LOADING="加载中...";
        footer.REFRESH_FOOTER_FINISH="";
        footer.REFRESH_FOOTER_ALLLOADED="";
        userLogSrl.setRefreshFooter(footer);
        layoutNoNotification = view.findViewById(R.id.layout_no_notification);
        netErrorView = view.findViewById(R.id.net_error_view);
        tvNotificationNo = (TextView) layoutNoNotification.findViewById(R.id.tv_notification_no);
        baseReloadTv= (TextView) netErrorView.findViewById(R.id.base_reload_tv);
    }

    private void initEvent() {
        userLogSrl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if (presenter != null) {
                    // The cursor is reset to 0 before the request, so a refresh restarts from the
                    // first page instead of continuing after the last loaded item.
                    logId = 0;
                    presenter.getEnterpriseLog(logId, false);
                }
            }
        });

        userLogSrl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                if (presenter != null) {
                    // Keeps the cursor last set by setView, so the request continues after the
                    // items already shown.
                    presenter.getEnterpriseLog(logId, true);
                }
            }
        });
        baseReloadTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                if (presenter != null) {
                    // Reload after a network error starts over from cursor 0, the same as a
                    // pull-to-refresh.
                    logId = 0;
                    presenter.getEnterpriseLog(logId, false);
                }
            }
        });
    }

    @Override
    public void setView(int listSize,int realSize,long logId) {
        this.logId = logId;
        if (listSize > 0) {
            userLogRecyclerView.setVisibility(View.VISIBLE);
            layoutNoNotification.setVisibility(View.GONE);
            if (listSize >= 10) {
                if(realSize<10){
                    userLogSrl.setNoMoreData(true);
                    userLogSrl.finishLoadMoreWithNoMoreData();
                }else {
                    userLogSrl.setNoMoreData(false);
                }


            } else {

                userLogSrl.setNoMoreData(true);
                userLogSrl.finishLoadMoreWithNoMoreData();
            }
        } else {
            // The network-error view is not touched here, so the presenter must hide it separately
            // through hideNetErrorView.
            tvNotificationNo.setText("暂无消费日志哦～");
            userLogRecyclerView.setVisibility(View.GONE);
            layoutNoNotification.setVisibility(View.VISIBLE);

        }

    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        userLogRecyclerView.setAdapter(adapter);
    }

    @Override
    public void hideNetErrorView() {
        netErrorView.setVisibility(View.GONE);

    }

    @Override
    public void isNetErrorVisible() {
        if(netErrorView.getVisibility()== View.VISIBLE){
            return;
        }else {
            showMessage(_mActivity.getResources().getString(R.string.net_work_error));
        }
    }

    @Override
    public void showNetErrorView() {
        // The error view replaces both the list and the empty placeholder.
        netErrorView.setVisibility(View.VISIBLE);
        userLogRecyclerView.setVisibility(View.GONE);
        layoutNoNotification.setVisibility(View.GONE);
    }

    @Override
    public void showMessage(String msg) {
        // Empty or null messages are skipped instead of showing a blank toast.
        if(!TextUtils.isEmpty(msg)){
            ToastUtil.showToast(msg);
        }
    }

    @Override
    public void showProgressDialog(String msg) {
        // Null check guards calls that arrive before initUI has bound the layout. autoRefresh
        // shows the header's refresh animation in place of a dialog.
        if (userLogSrl != null) {
            userLogSrl.autoRefresh();
        }
    }

    @Override
    public void hideProgressDialog() {
        if (userLogSrl != null) {
            // Both animations are ended because this one callback serves both refresh and
            // load-more requests. finishLoadMore(0) closes the footer with no delay.
            userLogSrl.finishRefresh();
            userLogSrl.finishLoadMore(0);
        }
    }

    @Override
    protected String getToolbarTitle() {
        return "消费日志";
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }
}
