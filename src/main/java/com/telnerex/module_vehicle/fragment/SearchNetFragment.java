/*
 * Runs a search screen for network points (shops), where the presenter owns the data and decides
 * what is visible, and this fragment only wires views to it. The arguments supply the shop type,
 * the order status and the order sequence. initView builds one shared divider, finds the views,
 * attaches listeners, then asks the presenter for getHongbaoActivity. Text edits reach the
 * presenter as clearInput or inputChange. The presenter replies through show/hide and set…Adapter
 * callbacks covering three lists: recently used, search history and real-time results. Row taps
 * come back over the bus as SearchNetEvent and are routed to the presenter by type, while close
 * events and backMap pop to the main fragment.
 */
package com.telnerex.module_vehicle.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.decoration.MyDecoration;
import com.telnerex.module_base.entity.DialogSureEvent;
import com.telnerex.module_base.event.CloseShopEvent;
import com.telnerex.module_base.event.SearchNetEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.widget.ClearEditText;
import com.telnerex.module_vehicle.R;
import com.telnerex.module_vehicle.mvp.presenter.SearchNetPresenter;
import com.telnerex.module_vehicle.mvp.view.SearchNetView;
import com.telnerex.mylibrary.util.ToastUtil;

import org.greenrobot.eventbus.Subscribe;

/**
 * 注释：搜索网点
 */
public class SearchNetFragment extends BaseMvpFragment<SearchNetView, SearchNetPresenter>  implements SearchNetView {
    private LinearLayout backLl;
    private TextView tvQueryAllNet;
    private ProgressBar pbSearchLoading;
    private ClearEditText etSearchNet;
    private RecyclerView rvRecentlyUsed;
    private RecyclerView rvHistorySearch;
    private RecyclerView rvRealTimeResult;
    private TextView tvDeleteHistory;
    private LinearLayout llSearchData;
    private LinearLayout llHistorySearch;
    private LinearLayout llRealTimeResult;
    private MyDecoration myDecoration;
    /**
     * Stays 0 until showHistoryShop runs; handed to showClearDataDialog when the delete button is
     * tapped.
     */
    private int size;//用于存储历史搜索的大小
    private int shopType;
    private String orderSeqString;
    private int currentStatus = 0;//订单状态

    private ImageView ivSearchTip;
    private TextView tvSearchTip;
    /**
     * One shared tip panel serves both the keyword prompt and the no-match state; each use sets
     * its own text, icon and background.
     */
    private View lySearchResult;

    @Override
    protected String getToolbarTitle() {
        return "";
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    protected boolean userEventBus() {
        return true;
    }

    @Override
    public SearchNetPresenter initPresenter() {
        return new SearchNetPresenter(_mActivity);
    }

    @Override
    protected int getToolBarLayoutId() {
        return R.layout.base_toolbar_searchnet;
    }

    @Override
    public int getLayoutId() {
        return R.layout.vehicle_fragment_searchnet;
    }

    @Override
    public void initView(View view) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            shopType = arguments.getInt("shopType");
            currentStatus=arguments.getInt("currentStatus");
            orderSeqString=arguments.getString("orderSeqString");
        }

        // A single divider built from 1dp and 37dp values, converted to pixels, is shared by all
        // three lists.
        myDecoration = new MyDecoration(_mActivity, LinearLayoutManager.VERTICAL, R.color.item_line, Tools.dip2px(_mActivity, 1), Tools.dip2px(_mActivity, 37));

        // initUI must run before initEvent, because the listeners attach to views that initUI
        // looks up.
        initUI(view);
        initEvent();
        if(presenter != null) presenter.getHongbaoActivity();
    }

    private void initUI(View view) {
        backLl = view.findViewById(R.id.back_ll);
        tvQueryAllNet = view.findViewById(R.id.tv_query_all_net);
        etSearchNet = view.findViewById(R.id.et_search_net);

        rvRecentlyUsed = view.findViewById(R.id.rv_recently_used);
        rvRecentlyUsed.setLayoutManager(new LinearLayoutManager(_mActivity));
        rvRecentlyUsed.addItemDecoration(myDecoration);

        rvHistorySearch = view.findViewById(R.id.rv_history_search);
        rvHistorySearch.setLayoutManager(new LinearLayoutManager(_mActivity));
        rvHistorySearch.addItemDecoration(myDecoration);

        rvRealTimeResult = view.findViewById(R.id.rv_real_time_result);
        rvRealTimeResult.setLayoutManager(new LinearLayoutManager(_mActivity));
        rvRealTimeResult.addItemDecoration(myDecoration);

        tvDeleteHistory = view.findViewById(R.id.tv_delete_history);
        llSearchData = view.findViewById(R.id.ll_search_data);
        llHistorySearch = view.findViewById(R.id.ll_history_search);
        llRealTimeResult = view.findViewById(R.id.ll_real_time_result);
        lySearchResult = view.findViewById(R.id.layout_search_result);
        ivSearchTip = lySearchResult.findViewById(R.id.iv_search_tip);
        tvSearchTip = lySearchResult.findViewById(R.id.tv_search_tip);
        pbSearchLoading = view.findViewById(R.id.pb_search_loading);

        // With a stored token the tip panel starts hidden. Without one it shows the keyword prompt
        // on the radio_group_bg colour.
        if (!TextUtils.isEmpty(ApiUtils.getToken(_mActivity))){
            lySearchResult.setVisibility(View.GONE);
        }else{
            lySearchResult.setVisibility(View.VISIBLE);
            tvSearchTip.setText("请输入关键字搜索");
            ivSearchTip.setImageResource(R.drawable.base_search_icon);
            lySearchResult.setBackgroundColor(getResources().getColor(R.color.radio_group_bg));

        }

    }

    private void initEvent() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.hideInput(etSearchNet, _mActivity);
                popTo(RouteUtils.getMainFragment().getClass(), false);
            }
        });

        tvQueryAllNet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        tvDeleteHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the history count most recently reported by showHistoryShop.
                if(presenter != null) presenter.showClearDataDialog(size);
            }
        });

        etSearchNet.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(presenter == null) return;
                if (TextUtils.isEmpty(etSearchNet.getText().toString())) {
                    presenter.clearInput();
                } else {
                    presenter.inputChange(s);
                }
            }
        });
    }

    @Override
    public void showNoDataShop() {
        lySearchResult.setVisibility(View.VISIBLE);
        tvSearchTip.setText("未找到匹配结果");
        ivSearchTip.setImageResource(R.drawable.base_new_no_net);
        lySearchResult.setBackgroundColor(getResources().getColor(R.color.white));
    }

    @Override
    public void hideNoDataShop() {
        lySearchResult.setVisibility(View.GONE);
    }

    @Override
    public void showSearchShop() {
        if (TextUtils.isEmpty(ApiUtils.getToken(_mActivity))){
            lySearchResult.setVisibility(View.VISIBLE);
            tvSearchTip.setText("请输入关键字搜索");
            ivSearchTip.setImageResource(R.drawable.base_search_icon);
            lySearchResult.setBackgroundColor(getResources().getColor(R.color.radio_group_bg));
        }else{
            llSearchData.setVisibility(View.VISIBLE);
            lySearchResult.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideSearchShop() {
        llSearchData.setVisibility(View.GONE);
    }

    @Override
    public void showRealTimeSearch() {
        llRealTimeResult.setVisibility(View.VISIBLE);
        lySearchResult.setVisibility(View.GONE);
    }

    @Override
    public void hideRealTimeSearch() {
        llRealTimeResult.setVisibility(View.GONE);
    }

    @Override
    public void showHistoryShop(int size) {
        this.size = size;//获取历史搜索记录个数
        llHistorySearch.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideHistoryShop() {
        llHistorySearch.setVisibility(View.GONE);
    }

    @Override
    public void setHistoryAdapter(RecyclerView.Adapter adapter) {
        rvHistorySearch.setAdapter(adapter);
    }

    @Override
    public void setRecentlyUsedAdapter(RecyclerView.Adapter adapter) {
        rvRecentlyUsed.setAdapter(adapter);
    }

    @Override
    public void setRealTimeAdapter(RecyclerView.Adapter adapter) {
        // Scrolls to position 0 through Tools.moveToPosition before the new adapter is swapped in.
        Tools.moveToPosition(new LinearLayoutManager(_mActivity), rvRealTimeResult, 0);
        rvRealTimeResult.setAdapter(adapter);
    }

    //最近使用 1   历史搜索 2  实时/模糊搜索 3
    @Subscribe
    public void clickShop(SearchNetEvent searchNetEvent) {
        if(presenter == null) return;
        if (searchNetEvent.type == 1){
            presenter.clickRecentlyUsedList(searchNetEvent.position);
        }else if(searchNetEvent.type == 2){
            presenter.clickHistoryList(searchNetEvent.position);
        }else if (searchNetEvent.type == 3){
            presenter.clickRealTimeList(searchNetEvent.position);
        }
    }

    @Subscribe
    public void closeShop(CloseShopEvent closeShopEvent) {
        popTo(RouteUtils.getMainFragment().getClass(),false);
    }


    @Subscribe
    public void clearHistory(DialogSureEvent dialogSureEvent){
        // Only operation types 5 and 6 trigger history deletion; other dialog confirmations on the
        // bus are ignored.
        if (dialogSureEvent != null && (dialogSureEvent.operationType == 5 || dialogSureEvent.operationType == 6)){
            if(presenter != null) presenter.deleteHistory();
        }
    }


    @Override
    public void showMessage(String message) {
        ToastUtil.showToast(message);
    }

    @Override
    public void showProgressDialog(String message) {
        pbSearchLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgressDialog() {
        // Hides the loading bar only if it is visible, so repeated calls have no further effect.
        if (pbSearchLoading.getVisibility() == View.VISIBLE){
            pbSearchLoading.setVisibility(View.GONE);
        }
    }

    @Override
    public void backMap() {
        Tools.hideInput(etSearchNet, _mActivity);
        popTo(RouteUtils.getMainFragment().getClass(), false);
    }


}
