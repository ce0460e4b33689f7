/*
 * Shows the user's order list in a vertical RecyclerView and opens a detail web page when a row is
 * tapped. initView wires the views, hands the shared hnOrderBeanList to MyOrderHNAdapter, then
 * requests the list through MainModel.getOrderList. The response fills that same list and switches
 * between the list and the empty layout. A row tap sends the row's start-charge sequence to
 * scanChargeDetail and routes to the returned url through RouteUtils.getAgentWeb. Both requests
 * are bound to the fragment lifecycle.
 */
package com.telnerex.module_main.mvp.fragment.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnerex.module_base.base.BaseFragment;
import com.telnerex.module_base.entity.HNOrderBean;
import com.telnerex.module_base.entity.ScanChargeBean;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_main.R;
import com.telnerex.module_main.interfaces.ItemClickListener;
import com.telnerex.module_main.mvp.adapter.MyOrderHNAdapter;
import com.telnerex.module_main.mvp.model.MainModel;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;
import com.telnerex.mylibrary.util.ToastUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

public class MyOrderHNFragment extends BaseFragment implements View.OnClickListener {
    //返回
    private TextView tv_mof_back;
    //recycler
    private RecyclerView rv_mohnf_order;
    //layoutManager
    private LinearLayoutManager linearLayoutManager;
    //adapter
    private MyOrderHNAdapter adapter;

    private RelativeLayout rl_mohnf_empty;

    /**
     * Shared with the adapter and only cleared and refilled, never reassigned, so the adapter
     * always renders the current rows.
     */
    private List<HNOrderBean> hnOrderBeanList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_order_hn;
    }

    public static SupportFragment newInstance() {
        return new MyOrderHNFragment();
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {

        tv_mof_back = view.findViewById(R.id.tv_mof_back);
        rv_mohnf_order = view.findViewById(R.id.rv_mohnf_order);
        rl_mohnf_empty = view.findViewById(R.id.rl_mohnf_empty);

        tv_mof_back.setOnClickListener(this);

        linearLayoutManager = new LinearLayoutManager(_mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_mohnf_order.setLayoutManager(linearLayoutManager);
        rv_mohnf_order.setHasFixedSize(true);
        rv_mohnf_order.setNestedScrollingEnabled(false);
        rv_mohnf_order.setItemAnimator(new DefaultItemAnimator());
        rv_mohnf_order.setNestedScrollingEnabled(false);

        // The adapter gets hnOrderBeanList itself, so the clear and addAll in the response handler
        // show up once notifyDataSetChanged is called.
        adapter = new MyOrderHNAdapter(_mActivity, hnOrderBeanList);
        rv_mohnf_order.setAdapter(adapter);

        adapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes hnOrderBeanList, which mirrors the adapter's rows, and the
                // tapped row's start-charge sequence is the only input to the detail request.
                // bindToLifecycle ends the subscription with the fragment's lifecycle.
                new MainModel(_mActivity).scanChargeDetail(hnOrderBeanList.get(position).getStartChargeSeq()).compose(MyOrderHNFragment.this.<HttpResult<ScanChargeBean>>bindToLifecycle()).subscribe(new RxSubscribe<HttpResult<ScanChargeBean>>() {
                    @Override
                    protected void _onNext(HttpResult<ScanChargeBean> scanChargeBeanHttpResult) {
                        if (scanChargeBeanHttpResult.getCode() == 0) {
                            //进入详情页
                            ScanChargeBean scanChargeBean = scanChargeBeanHttpResult.getData();
                            if (scanChargeBean != null) {
                                // Navigation happens only for code 0 with a non-null bean and a
                                // non-empty url. Concatenating with "" passes a null title as the
                                // text "null", and the url is trimmed of surrounding whitespace.
                                if (scanChargeBean.getUrl() != null && !scanChargeBean.getUrl().equals("")) {
                                    RouteUtils.getAgentWeb(_mActivity, scanChargeBean.getTitle() + "", scanChargeBean.getUrl().trim());
                                }
                            }
                        }
                    }

                    // Detail failures are ignored, so the list screen stays as it is.
                    @Override
                    protected void _onError(int code, String message) {
                    }
                });
            }
        });

        // Loads the order list once per initView, and the result decides which of rl_mohnf_empty
        // and rv_mohnf_order is visible.
        new MainModel(_mActivity).getOrderList().compose(this.<HttpResult<List<HNOrderBean>>>bindToLifecycle()).subscribe(new RxSubscribe<HttpResult<List<HNOrderBean>>>() {
            @Override
            protected void _onNext(HttpResult<List<HNOrderBean>> listHttpResult) {
                if (listHttpResult.getCode() == 0) {
                    // Code 0 with at least one order shows the list. Code 0 with null or zero
                    // orders shows the empty layout and leaves any earlier rows in the list behind
                    // it.
                    if (listHttpResult.getData() != null && listHttpResult.getData().size() > 0) {
                        rl_mohnf_empty.setVisibility(View.GONE);
                        rv_mohnf_order.setVisibility(View.VISIBLE);

                        hnOrderBeanList.clear();
                        hnOrderBeanList.addAll(listHttpResult.getData());
                        adapter.notifyDataSetChanged();
                    } else {
                        rl_mohnf_empty.setVisibility(View.VISIBLE);
                        rv_mohnf_order.setVisibility(View.GONE);
                    }
                }else if(listHttpResult.getCode() == 20007){
                    ToastUtil.showToast("请登录后进行该操作！");
                    RouteUtils.startLoginActivity(_mActivity);
                }
            }

            @Override
            protected void _onError(int code, String message) {
                // Request errors show the message passed to _onError and fall back to the empty
                // layout.
                ToastUtil.showToast(message);
                rl_mohnf_empty.setVisibility(View.VISIBLE);
                rv_mohnf_order.setVisibility(View.GONE);
            }
        });


    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Reports the click to Sensors analytics before handling it; the back text then pops this
        // fragment.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (v.getId() == R.id.tv_mof_back) {
            pop();
        }
    }

}
