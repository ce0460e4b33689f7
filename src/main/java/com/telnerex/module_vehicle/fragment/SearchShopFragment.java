/*
 * Acts as the passive view of a shop search. initView wires three lists, the search box and the
 * filter buttons, and forwards every click and text change to SearchShopPresenter. The presenter
 * decides what is shown by calling back the show, hide and setData methods below. setData must run
 * before the first presenter request, which is why the arguments are read first and
 * getHongbaoActivity is called last. A chosen shop is posted on the bus before the fragment pops.
 */
package com.telnerex.module_vehicle.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.entity.HongbaoActivityBean;
import com.telnerex.module_base.entity.LastShop;
import com.telnerex.module_base.entity.LastShopInfo;
import com.telnerex.module_base.entity.SearchShopInfo;
import com.telnerex.module_base.event.SearchShopEvent;
import com.telnerex.module_vehicle.R;
import com.telnerex.module_vehicle.adapter.HistoryShopAdapter;
import com.telnerex.module_vehicle.adapter.LastUseShopAdapter;
import com.telnerex.module_vehicle.adapter.SearchShopAdapter;
import com.telnerex.module_vehicle.mvp.presenter.SearchShopPresenter;
import com.telnerex.module_vehicle.mvp.view.SearchShopView;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.util.ToastUtil;

import java.util.List;
import java.util.Map;

/**
 * Shop search: last-used shops and search history until two characters are typed, then local shops
 * and map POIs; the chosen one goes back to the map as a SearchShopEvent.
 */
public class SearchShopFragment extends BaseMvpFragment<SearchShopView, SearchShopPresenter> implements SearchShopView {
    /**
     * progress is an inline spinner that stands in for the progress dialog.
     */
    private View shopLayout, historyLayout, noShopView, progress;
    private ListView searchList;
    private SearchShopAdapter searchAdapter;
    private HistoryShopAdapter historyAdapter;
    private LastUseShopAdapter lastUseAdapter;

    @Override
    public SearchShopPresenter initPresenter() {
        return new SearchShopPresenter(_mActivity, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.vehicle_fragment_search_shop;
    }

    @Override
    public void initView(View view) {
        Bundle args = getArguments();
        if (args != null) {
            // Missing keys give null or 0 from the Bundle. Without any arguments the presenter is
            // never given this data.
            presenter.setData(args.getString("orderSeqString"), args.getInt("shopType"), args.getInt("currentStatus"));
        }
        shopLayout = view.findViewById(R.id.ll_search_data);
        historyLayout = view.findViewById(R.id.ll_history_search);
        noShopView = view.findViewById(R.id.layout_search_result);
        progress = view.findViewById(R.id.pb_search_loading);
        searchList = view.findViewById(R.id.lv_search_result);
        ListView historyList = view.findViewById(R.id.lv_history_search);
        ListView lastUseList = view.findViewById(R.id.lv_last_use);
        searchAdapter = new SearchShopAdapter(_mActivity);
        historyAdapter = new HistoryShopAdapter(_mActivity);
        lastUseAdapter = new LastUseShopAdapter(_mActivity);
        searchList.setAdapter(searchAdapter);
        historyList.setAdapter(historyAdapter);
        lastUseList.setAdapter(lastUseAdapter);
        // Only the position is passed on; the fragment keeps no item lists of its own.
        searchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                presenter.clickSearchShopList(position);
            }
        });
        historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                presenter.clickHistoryList(position);
            }
        });
        lastUseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                presenter.clickLastUseList(position);
            }
        });
        final EditText input = view.findViewById(R.id.et_search_net);
        final View clean = view.findViewById(R.id.iv_search_clean);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Passes the full current text together with the clear icon view.
                presenter.inputChange(s, clean);
            }
        });
        clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setText fires afterTextChanged, so inputChange sees the empty text before
                // clearInput runs.
                input.setText("");
                presenter.clearInput();
            }
        });
        view.findViewById(R.id.back_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
        view.findViewById(R.id.tv_delete_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.deleteHistory();
            }
        });
        // One listener serves all three filter buttons, and any id that is neither limit nor free
        // is treated as the return filter. The listener only computes the wanted state, the
        // opposite of the current selection. The selection itself changes only when the presenter
        // calls setViewColor.
        View.OnClickListener filter = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Button btn = (Button) v;
                boolean checked = !btn.isSelected();
                if (v.getId() == R.id.btn_filter_limit) {
                    presenter.clickLimitCB(btn, checked);
                } else if (v.getId() == R.id.btn_filter_free) {
                    presenter.clickFreePay(btn, checked);
                } else {
                    presenter.clickReturn(btn, checked);
                }
            }
        };
        view.findViewById(R.id.btn_filter_limit).setOnClickListener(filter);
        view.findViewById(R.id.btn_filter_free).setOnClickListener(filter);
        view.findViewById(R.id.btn_filter_return).setOnClickListener(filter);
        // Started only after setData and all listeners are in place.
        presenter.getHongbaoActivity();
    }

    @Override
    public void hideSearchShop() {
        searchList.setVisibility(View.GONE);
    }

    @Override
    public void showSearchShop() {
        searchList.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNoShop() {
        noShopView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNoShop() {
        noShopView.setVisibility(View.GONE);
    }

    /**
     * Sets the data and shows the history block in one call.
     */
    @Override
    public void showHistoryShop(List<LastShop> shopHistory, Map<Integer, HongbaoActivityBean> activityBeanMap) {
        historyAdapter.setData(shopHistory, activityBeanMap);
        historyLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideHistoryShop() {
        historyLayout.setVisibility(View.GONE);
    }

    /**
     * Only replaces the data; the list's visibility is switched separately by the no-argument
     * showSearchShop and hideSearchShop.
     */
    @Override
    public void showSearchShop(List<SearchShopInfo> shopList, Map<Integer, HongbaoActivityBean> activityBeanMap) {
        searchAdapter.setData(shopList, activityBeanMap);
    }

    @Override
    public void showLastUseShop(List<LastShopInfo> shopList, Map<Integer, HongbaoActivityBean> activityBeanMap) {
        lastUseAdapter.setData(shopList, activityBeanMap);
    }

    @Override
    public void hideShop() {
        shopLayout.setVisibility(View.GONE);
    }

    @Override
    public void showShop() {
        shopLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Posted before pop, so bus subscribers receive the shop while this fragment is still being
     * removed.
     */
    @Override
    public void backMap(SearchShopEvent updateCar) {
        BusManager.getBus().post(updateCar);
        pop();
    }

    /**
     * Selection drives the next filter click. For example, an unselected button is clicked,
     * checked becomes true, and a later setViewColor(btn, true) turns it green and selected.
     */
    @Override
    public void setViewColor(Button btn, boolean isY) {
        btn.setSelected(isY);
        btn.setTextColor(isY ? Color.parseColor("#38B43C") : Color.parseColor("#666666"));
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showToast(message);
    }

    /**
     * The message is ignored; only the inline spinner is shown.
     */
    @Override
    public void showProgressDialog(String message) {
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgressDialog() {
        progress.setVisibility(View.GONE);
    }
}
