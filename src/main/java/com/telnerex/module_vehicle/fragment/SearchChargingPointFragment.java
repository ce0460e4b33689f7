/*
 * Lets the user search charging stations. Stored recent searches are shown until typed text
 * produces results. Each edit in the search box is debounced by one second and passed to the
 * presenter together with the input type taken from the fragment arguments. The presenter answers
 * through setAdapter, which swaps the history list for a results list, or through showEmpty, which
 * swaps back. Tapping a history row posts bus events whose payload depends on whether the input
 * type is "main", then marks that station in the station database. The fragment also subscribes to
 * the selection event and navigates back when it arrives.
 */
package com.telnerex.module_vehicle.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.mapapi.model.LatLng;
import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.db.DbHelp.StationHelper;
import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.module_base.event.ReSetShopEvent;
import com.telnerex.module_base.event.SearchChargingPointEvent;
import com.telnerex.module_base.utils.OrderConstants;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_vehicle.R;
import com.telnerex.module_vehicle.adapter.SearchChargingPointAdapter;
import com.telnerex.module_vehicle.mvp.presenter.SearchChargingPointPresenter;
import com.telnerex.module_vehicle.mvp.view.SearchChargingPointView;
import com.telnerex.mylibrary.event.BusManager;
import com.jakewharton.rxbinding3.widget.RxTextView;
import com.jakewharton.rxbinding3.widget.TextViewAfterTextChangeEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;

/**
 * 注释：搜索充电桩
 */
@Route(path = "/vehicle/search_shop")
public class SearchChargingPointFragment extends BaseMvpFragment<SearchChargingPointView, SearchChargingPointPresenter>  implements SearchChargingPointView {
    private TextView tv_query_all_shop;
    private LinearLayout ll_back;
    private EditText searchEt;
    private ImageView iv_delete;
    private RecyclerView charging_point_search_rv;
    /**
     * Read from the "inputType" argument and compared with "main" to pick both the event payload
     * and the way back; stays empty when no arguments are given.
     */
    private String inputType = "";
    /**搜索历史*/
    private RecyclerView rv_scpf_search;
    private TextView search_key_tv;
    private TextView tv_scpf_close;
    /**
     * Recent stations loaded from the database; the history adapter's row positions index into
     * this list.
     */
    private List<ShopInfo> searchList = new ArrayList<ShopInfo>();
    private SearchChargingPointAdapter searchChargingPointAdapter;
    private LinearLayoutManager linearLayoutManager;
    private ConstraintLayout cl_scpf_content;
    private AlertDialog.Builder builder;
    /**
     * Kept so onDestroyView can dispose the text-change subscription.
     */
    private Disposable searchDisposable;
    @Override
    protected boolean userEventBus() {
        return true;
    }

    public static SearchChargingPointFragment newInstance() {
        return new SearchChargingPointFragment();
    }

    @Override
    public SearchChargingPointPresenter initPresenter() {
        return new SearchChargingPointPresenter(_mActivity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.vehicle_fragment_search_charging_point;
    }

    @Override
    public void initView(View view) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            inputType = arguments.getString("inputType");
        }
        tv_query_all_shop = view.findViewById(R.id.tv_query_all_shop);
        ll_back = view.findViewById(R.id.ll_back);
        searchEt = view.findViewById(R.id.searchEt);
        iv_delete =  view.findViewById(R.id.iv_delete);
        charging_point_search_rv = view.findViewById(R.id.charging_point_search_rv);
        rv_scpf_search = view.findViewById(R.id.rv_scpf_search);
        search_key_tv = view.findViewById(R.id.search_key_tv);
        tv_scpf_close = view.findViewById(R.id.tv_scpf_close);
        cl_scpf_content = view.findViewById(R.id.cl_scpf_content);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _mActivity.onBackPressed();
            }
        });


        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEt.setText("");
            }
        });
        // Fires only after one second without edits, so typing "abc" quickly issues one query for
        // "abc" instead of three. The delete icon is visible only while the box holds text, and an
        // empty key is still passed to the presenter.
        searchDisposable = RxTextView.afterTextChangeEvents(searchEt)
                .debounce(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<TextViewAfterTextChangeEvent>() {
                    @Override
                    public void accept(TextViewAfterTextChangeEvent t) throws Exception {
                        String key = t.getEditable().toString();
                        if (key.isEmpty()){
                            iv_delete.setVisibility(View.GONE);
                        }else {
                            iv_delete.setVisibility(View.VISIBLE);
                        }
                        // Shows the key in quotes while typing and clears for empty text; this
                        // overwrites the recent-searches heading set further down.
                        String text = key.isEmpty() ? "" : "搜索\"" + key + "\"";
                        search_key_tv.setText(text);
                        // The query is skipped while no presenter exists.
                        if(presenter != null) presenter.getSearchShopList(key,inputType);
                    }
                });

         // Final so the item-click and dialog callbacks below share this one helper.
         final StationHelper helper = StationHelper.getInstance(_mActivity);

        //查询历史搜索数据
        this.searchList.clear();
        // Loaded once when the view is built; afterwards the in-memory list changes only through
        // the clear dialog.
        this.searchList = helper.queryStationByFilterIsSearch();

        // The heading and the clear button appear only when at least one stored search exists.
        if(searchList != null && searchList.size() > 0){
            search_key_tv.setText("最近搜索");
            tv_scpf_close.setVisibility(View.VISIBLE);
        }else{
            tv_scpf_close.setVisibility(View.GONE);
        }
        searchChargingPointAdapter = new SearchChargingPointAdapter();
        rv_scpf_search.setAdapter(searchChargingPointAdapter);
        linearLayoutManager = new LinearLayoutManager(_mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_scpf_search.setLayoutManager(linearLayoutManager);
        rv_scpf_search.setHasFixedSize(true);
        rv_scpf_search.setNestedScrollingEnabled(false);
        rv_scpf_search.setItemAnimator(new DefaultItemAnimator());
        rv_scpf_search.setNestedScrollingEnabled(false);
        searchChargingPointAdapter.setShopInfos(searchList,getContext());
        searchChargingPointAdapter.setOnItemClickListener(new SearchChargingPointAdapter.onItemClickListener() {
            @Override
            public void onItemClick(ShopInfo shopinfo, int position) {
                // For "main", a reset event is posted first. If fragment_type is 0, the web
                // station page opens, keyed by station sequence; otherwise an event with the
                // station id and its coordinates is posted. Any other input type posts an event
                // carrying org, operator and station ids, plus the station name and sequence.
                if(inputType.equals("main")){
                    BusManager.getBus().post( new ReSetShopEvent());
                    if (OrderConstants.fragment_type == 0) {
                        RouteUtils.getMyAgentWeb(getActivity(), "StationInfoH5WebFragment", CommonConfig.h5Url+"#/pages/looking/stationInfo/index?stationSeq=" + shopinfo.getStationSeq());
                    }else {
                        BusManager.getBus().post(new SearchChargingPointEvent(shopinfo.getStationId(), new LatLng(shopinfo.getLatitude(), shopinfo.getLongitude()), inputType));
                    }
                }else{
                    BusManager.getBus().post(new SearchChargingPointEvent(shopinfo.getOrgId(), shopinfo.getOperatorId(), shopinfo.getStationId(),shopinfo.getStationName(),shopinfo.getStationSeq(),inputType));
                }
                // Reads the sequence from searchList at the clicked position, not from shopinfo,
                // so adapter positions must line up with searchList.
                helper.updateSearchStatus(searchList.get(position).getStationSeq());
            }
        });
        // The screen starts on the history list; the results list stays hidden until the presenter
        // supplies an adapter.
        rv_scpf_search.setVisibility(View.VISIBLE);
        charging_point_search_rv.setVisibility(View.GONE);
        tv_scpf_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder = new AlertDialog.Builder(_mActivity).setTitle("提示").setMessage("确定清空最近搜索？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // On confirm, the search flags in the database are cleared, the in-memory
                        // list is emptied, the adapter is refreshed, and the heading and clear
                        // button are hidden.
                        helper.updateSearchStatus();
                        searchList.clear();
                        searchChargingPointAdapter.notifyDataSetChanged();
                        search_key_tv.setText("");
                        tv_scpf_close.setVisibility(View.GONE);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();

            }
        });


    }

    /**
     * Called with results. It shows the results list and hides both the history list and the clear
     * button. A fresh layout manager is attached on every call.
     */
    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        charging_point_search_rv.setVisibility(View.VISIBLE);
        charging_point_search_rv.setAdapter(adapter);
        charging_point_search_rv.setLayoutManager(new LinearLayoutManager(_mActivity));
        charging_point_search_rv.setVisibility(View.VISIBLE);
        rv_scpf_search.setVisibility(View.GONE);
        tv_scpf_close.setVisibility(View.GONE);
    }

    @Override
    public void showEmpty() {
        charging_point_search_rv.setVisibility(View.GONE);
        rv_scpf_search.setVisibility(View.VISIBLE);

        if(searchList != null && searchList.size() > 0){
            search_key_tv.setText("最近搜索");
            tv_scpf_close.setVisibility(View.VISIBLE);
        }else{
            tv_scpf_close.setVisibility(View.GONE);
        }


    }


    @Override
    public void showProgressDialog(String message) {

    }

    @Override
    public void showMessage(String message) {

    }

    //选中充电站点后返回
    @Subscribe(priority = 3)
    public void searchShop(SearchChargingPointEvent searchChargingPointEvent){
        Tools.hideInput(cl_scpf_content, _mActivity);
        if(inputType.equals("main")){
            popTo(RouteUtils.getMainFragment().getClass(), false);
        } else {
            pop();
        }
    }

    @Override
    public void hideProgressDialog() {

    }

    @Override
    public void onDestroyView() {
        if (searchDisposable != null) {
            searchDisposable.dispose();
            searchDisposable = null;
        }
        super.onDestroyView();
    }
}
