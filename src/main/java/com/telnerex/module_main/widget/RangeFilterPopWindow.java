/*
 * Builds a drop-down filter window with two collapsible grids of checkable items: nearby sites in
 * four equal columns, and cities in a 12-span grid where long names take wider cells. Each grid's
 * adapter reports check changes, and this class forwards them to the caller's listener with a
 * fixed code for checked or unchecked. A header checkbox over each grid shows or hides it. A tap
 * on the empty view is passed on to a third listener. The item lists and the cbString value are
 * handed to the adapters at construction, and notifyAdapter passes a new cbString to both.
 */
package com.telnerex.module_main.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.PopupWindow;

import com.telnerex.module_base.entity.CityBean;
import com.telnerex.module_base.interfaces.ItemCheckListener;
import com.telnerex.module_main.R;
import com.telnerex.module_main.interfaces.ItemClickListener;
import com.telnerex.module_main.interfaces.ItemRangeClickListener;
import com.telnerex.module_main.mvp.adapter.RangeCityPopWindowAdapter;
import com.telnerex.module_main.mvp.adapter.RangePopWindowAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class RangeFilterPopWindow extends PopupWindow {

    private Context mContext;
    private GridLayoutManager nearGridLayoutManager;
    private GridLayoutManager cityGridLayoutManager;

    private View view_null;
    private CheckBox cb_rfpw_city, cb_rfpw_nearby_site;
    private RecyclerView rv_rfpw_nearby_site, rv_rfpw_city;
    private View popupView;
    /**
     * Replaced by the constructor argument; the adapter and nothing else in this class read the
     * list object itself.
     */
    private List<String> nearSites = new ArrayList<>();
    /**
     * Replaced by the constructor argument; the city adapter and the span lookup in initCity both
     * read this same list object.
     */
    private List<CityBean> citys = new ArrayList<>();
    private RangePopWindowAdapter adapter;
    private RangeCityPopWindowAdapter cityAdapter;
    private ItemRangeClickListener cityClickListener;
    private ItemRangeClickListener nearByClickListener;
    private ItemClickListener viewNullClickListener;
    /**
     * Given to both adapters when they are built and again by notifyAdapter; this class never
     * reads it otherwise.
     */
    private String cbString;

    public RangeFilterPopWindow(Context context, List<String> nearSites, List<CityBean> citys,
                                String cbString) {
        mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.cbString = cbString;
        this.nearSites = nearSites;
        this.citys = citys;
        popupView = mInflater.inflate(R.layout.range_filter_popwindow, null);
        view_null = popupView.findViewById(R.id.view_null);
        // The tap is only forwarded, with the fixed position 1000; closing the window is left to
        // the listener.
        view_null.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                if (viewNullClickListener != null) {
                    viewNullClickListener.onItemClick(view, 1000);
                }
            }
        });
        // The window spans the full width, and its height follows the content of the two grids,
        // which changes as the checkboxes hide or show them.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Both sections find their views in popupView, which already exists at this point, so they
        // can be wired before the view becomes the content view.
        initNearBy();
        initCity();
        //设置弹出窗体的View
        this.setContentView(popupView);
        //设置弹出窗体可点击
        this.setFocusable(true);
        //设置弹出窗体的背景
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setOutsideTouchable(true);
        this.setTouchable(true);
    }

    private LayoutInflater mInflater;

    public void setCityClickListener(ItemRangeClickListener cityClickListener) {
        this.cityClickListener = cityClickListener;
    }

    public void setNearByClickListener(ItemRangeClickListener nearByClickListener) {
        this.nearByClickListener = nearByClickListener;
    }

    public void setViewNullClickListener(ItemClickListener viewNullClickListener) {
        this.viewNullClickListener = viewNullClickListener;
    }

    /**
     * Lays out the city grid, forwards its check events, and ties the city checkbox to the grid's
     * visibility.
     */
    private void initCity() {
        rv_rfpw_city = (RecyclerView) popupView.findViewById(R.id.rv_rfpw_city);
        cb_rfpw_city = (CheckBox) popupView.findViewById(R.id.cb_rfpw_city);
        cityGridLayoutManager = new GridLayoutManager(mContext, 12);
        // Each row has 12 spans. A name longer than five characters takes 6 spans (half a row),
        // and any other name takes 3 (a quarter). Four short names fill a row, as do two long ones
        // or one long and two short. The lookup indexes citys directly, so every adapter position
        // needs an entry with a non-null name.
        cityGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (citys.get(position).getCityName().length() > 5) {
                    return 6;
                }
                return 3;
            }
        });
        cityGridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rv_rfpw_city.setLayoutManager(cityGridLayoutManager);
        rv_rfpw_city.setHasFixedSize(true);
        rv_rfpw_city.setNestedScrollingEnabled(false);
        rv_rfpw_city.setItemAnimator(new DefaultItemAnimator());
        rv_rfpw_city.setNestedScrollingEnabled(false);
        cityAdapter = new RangeCityPopWindowAdapter(mContext, citys, cbString);
        rv_rfpw_city.setAdapter(cityAdapter);
        // Listener calls made before setCityClickListener are dropped. A check is reported with
        // code 1 and an uncheck with code 3.
        cityAdapter.setItemCheckListener(new ItemCheckListener() {
            @Override
            public void onItemCheck(View view, int position, Boolean isCheck) {
                if (cityClickListener != null) {
                    if (isCheck) {
                        cityClickListener.onItemClick(view, position, 1);
                    } else {
                        cityClickListener.onItemClick(view, position, 3);
                    }
                }
            }
        });
        // GONE removes the grid from the layout, so the window's wrap-content height shrinks while
        // it is hidden.
        cb_rfpw_city.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @SensorsDataInstrumented
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
                if (b) {
                    rv_rfpw_city.setVisibility(View.VISIBLE);
                } else {
                    rv_rfpw_city.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Same wiring as initCity, but for nearby sites: a plain four-column grid where every item
     * takes one span.
     */
    private void initNearBy() {
        rv_rfpw_nearby_site = (RecyclerView) popupView.findViewById(R.id.rv_rfpw_nearby_site);
        cb_rfpw_nearby_site = (CheckBox) popupView.findViewById(R.id.cb_rfpw_nearby_site);
        nearGridLayoutManager = new GridLayoutManager(mContext, 4);
        nearGridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rv_rfpw_nearby_site.setLayoutManager(nearGridLayoutManager);
        rv_rfpw_nearby_site.setHasFixedSize(true);
        rv_rfpw_nearby_site.setNestedScrollingEnabled(false);
        rv_rfpw_nearby_site.setItemAnimator(new DefaultItemAnimator());
        rv_rfpw_nearby_site.setNestedScrollingEnabled(false);
        adapter = new RangePopWindowAdapter(mContext, nearSites, cbString);
        rv_rfpw_nearby_site.setAdapter(adapter);
        // A check is reported with code 0 and an uncheck with code 3, the same code the city grid
        // uses for unchecking.
        adapter.setItemCheckListener(new ItemCheckListener() {
            @Override
            public void onItemCheck(View view, int position, Boolean isCheck) {
                if (nearByClickListener != null) {
                    if (isCheck) {
                        nearByClickListener.onItemClick(view, position, 0);
                    } else {
                        nearByClickListener.onItemClick(view, position, 3);
                    }

                }
            }
        });
        cb_rfpw_nearby_site.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @SensorsDataInstrumented
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
                if (b) {
                    rv_rfpw_nearby_site.setVisibility(View.VISIBLE);
                } else {
                    rv_rfpw_nearby_site.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Passes the new value along with the list objects given to the constructor, so changes made
     * to those lists by the caller reach the adapters here. The window keeps its own cbString
     * field unchanged.
     */
    public void notifyAdapter(String cbString) {
        if (adapter != null) {
            adapter.notifyAdapter(cbString, nearSites);
        }
        if (cityAdapter != null) {
            cityAdapter.notifyAdapter(cbString, citys);
        }
    }
}
