/*
 * Shows the wallet balance and a paged recharge history inside a bottom sheet, and opens the
 * recharge screen from a button. initView finds the views and calls initEvent to wire the
 * listeners. It then calls getChargeHistory, which asks the presenter for the user info and for
 * the current page of records. The presenter answers through getUserInfoSuccess and setRecordList.
 * The fields page and allChargeBeans are shared paging state: each non-empty page is appended and
 * page is advanced, so every load-more asks for the next page, and an HnPaySuccess event from the
 * bus resets both and reloads from page 1.
 */
package com.telnerex.module_main.mvp.fragment.mine;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.event.HnPaySuccess;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_main.R;
import com.telnerex.module_main.bean.UserInfoBean2;
import com.telnerex.module_main.bean.WallectInfo;
import com.telnerex.module_main.mvp.adapter.WallectHistoryAdapter;
import com.telnerex.module_main.mvp.presenter.WallectHnPresenter;
import com.telnerex.module_main.mvp.view.WallectHnView;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.util.ToastUtil;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * desc   : 钱包界面
 */
@Route(path = "/main/wallect")
public class WallectFragment extends BaseMvpFragment<WallectHnView, WallectHnPresenter>
        implements WallectHnView {

    /**
     * Page number sent with the next record request. It starts at 1, advances only after a
     * non-empty page arrives, and is reset to 1 by pauSuccess.
     */
    private int page = 1;
    private TextView tvChargeBack;
    private TextView tvChargeAmount;
    private TextView tvWallectCharge;
    private BottomSheetBehavior behavior;
    private RelativeLayout bottomSheet;
    private PullToRefreshLayout pullToRefreshLayout;
    private RecyclerView historyRecycle;
    private LinearLayoutManager layoutManager;
    private WallectHistoryAdapter adapter;
    private View bottomBg;
    /**
     * Holds every record page received so far; the adapter is always given this whole list, not
     * just the latest page.
     */
    private List<WallectInfo> allChargeBeans = new ArrayList<>();

    public static WallectFragment newInstance() {
        Bundle bundle = new Bundle();
        WallectFragment fragment = new WallectFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public WallectHnPresenter initPresenter() {
        return new WallectHnPresenter(_mActivity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_wallect;
    }

    @Override
    public void initView(View view) {
        bottomSheet = view.findViewById(R.id.bottom_sheet);
        bottomBg = view.findViewById(R.id.bottomBg);
        // The behavior is taken from the sheet here because initEvent later sets its peek height
        // and slide callback, so initEvent must run after this line.
        behavior = BottomSheetBehavior.from(bottomSheet);
        historyRecycle = view.findViewById(R.id.history_recycle);
        layoutManager = new LinearLayoutManager(_mActivity);
        historyRecycle.setLayoutManager(layoutManager);
        tvChargeBack = view.findViewById(R.id.tv_charge_back);
        tvChargeAmount = view.findViewById(R.id.tv_charge_amount);
        tvWallectCharge = view.findViewById(R.id.tv_wallect_charge);
        pullToRefreshLayout = view.findViewById(R.id.pullToRefreshLayout);
        // Pull-down refresh is off and only pull-up load-more is active; load-more calls
        // getChargeHistory with the current page.
        pullToRefreshLayout.setCanRefresh(false);
        pullToRefreshLayout.setCanLoadMore(true);
        adapter = new WallectHistoryAdapter(_mActivity);
        historyRecycle.setAdapter(adapter);
        initEvent();
        // First request, made with page still 1.
        getChargeHistory();
    }

    /**
     * desc   : 获取用户信息和充值记录
     */
    private void getChargeHistory() {
        // With a null presenter nothing is requested and page stays unchanged.
        if (presenter != null) {
            // User info is fetched again on every load-more, so the balance is refreshed along
            // with each page.
            presenter.getUserInfo();
            presenter.recordList(page);
        }
    }

    @Override
    public void setRecordList(List<WallectInfo> recordLists) {
        if (recordLists != null) {
            // Example: page 1 returns 10 records, so the list holds 10 and page becomes 2; page 2
            // then returns 0, so load-more is switched off and page stays 2.
            if (recordLists.size() > 0) {
                bottomSheet.setVisibility(View.VISIBLE);
                allChargeBeans.addAll(recordLists);
                page++;
                adapter.notifyData(allChargeBeans);
                pullToRefreshLayout.finishLoadMore();
            } else {
                pullToRefreshLayout.finishLoadMore();
                pullToRefreshLayout.setCanLoadMore(false);
            }
        } else {
            // A null list is handled like an empty one: the spinner stops and further load-more is
            // disabled.
            pullToRefreshLayout.finishLoadMore();
            pullToRefreshLayout.setCanLoadMore(false);
        }
    }

    @Override
    public void getUserInfoSuccess(HttpResult<UserInfoBean2> res) {
        if (res != null && res.getCode() == 0 && res.getData() != null) {
            // The account value is shown with two decimals, e.g. 12.5 shows as 12.50.
            tvChargeAmount.setText(String.format("%.2f", Float.valueOf(res.getData().getAccount())));
        } else if (res != null && res.getCode() == 20007) {
            ToastUtil.showToast("请登录后进行该操作！");
            RouteUtils.startLoginActivity(_mActivity);
        }
    }

    /**
     * desc   : 事件初始化
     */
    private void initEvent() {
        pullToRefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {

            }

            @Override
            public void loadMore() {
                // Load-more reuses the same request path as the first load, using the page value
                // stored by setRecordList.
                getChargeHistory();
            }
        });
        tvChargeBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                pop();
            }
        });
        tvWallectCharge.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                start(WallectPayFragment.newInstance());
            }
        });
        // The peek height comes from a dimension resource, so the collapsed sheet keeps that many
        // pixels on screen.
        int peekHeight = _mActivity.getResources().getDimensionPixelSize(R.dimen.peek_height);
        behavior.setPeekHeight(peekHeight);
        //设置回调
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // An offset of 0 is the collapsed sheet. The code hides the dimming view, scrolls
                // the list back to its first item and puts the adapter arrow in state 0.
                if (slideOffset == 0) {
                    bottomBg.setVisibility(View.GONE);
                    layoutManager.scrollToPositionWithOffset(0, 0);
                    if (adapter != null) {
                        adapter.setArrowIcon(0);
                    }
                } else {
                    bottomBg.setVisibility(View.VISIBLE);
                    // The dimming alpha is half the offset size: a half-open sheet at 0.5 gives
                    // 0.25, and a fully open sheet gives 0.5. abs covers negative offsets below
                    // the peek height.
                    bottomBg.setAlpha(Math.abs(slideOffset) / 2);
                    if (slideOffset == 1) {
                        // Arrow state 1 is set only at the fully expanded offset.
                        adapter.setArrowIcon(1);
                    }
                }
            }
        });
    }

    @Override
    public void showMessage(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.showToast(msg);
        }
    }

    /**
     * Runs when an HnPaySuccess event is posted and this fragment is registered on the bus. It
     * clears the accumulated records and re-enables load-more before reloading from page 1;
     * without the clear, old records would be shown twice.
     */
    @Subscribe
    public void pauSuccess(HnPaySuccess success) {
        page = 1;
        allChargeBeans.clear();
        pullToRefreshLayout.setCanLoadMore(true);
        getChargeHistory();
    }

    @Override
    protected boolean userEventBus() {
        return true;
    }

    @Override
    public void showProgressDialog(String msg) {

    }

    @Override
    public void hideProgressDialog() {

    }

    /**
     * The payment hooks from the shared view interface stay empty here; payment is started from
     * WallectPayFragment.
     */
    @Override
    public void startWXPay(String wxPayStr) {

    }

    @Override
    public void startAliPay(String aliPayStr) {

    }
}
