/*
 * Shows a letter-indexed list of cities for choosing where to look up violations for the vehicle
 * identified by vin. initView wires the views, the back button, the scroll listener and item
 * clicks, and asks the presenter for the area code list. The view callbacks setBarData,
 * setAdapter, setSortGroupMemberAdapter and setData receive the side-bar letters, the adapter and
 * the city list. The scroll listener uses the SectionIndexer methods over SourceDateList to keep a
 * pinned letter header above the list and to push it up as the next letter's group arrives.
 * Picking a city, or pressing back while MapUtil holds a city, opens DealViolationActivity with
 * that city and vin.
 */
package com.telnerex.module_order.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.entity.GroupMemberBean;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_base.utils.SideBar;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_order.R;
import com.telnerex.module_order.activity.DealViolationActivity;
import com.telnerex.module_order.activity.ViolationCityActivity;
import com.telnerex.module_order.adapter.SortGroupMemberAdapter;
import com.telnerex.module_order.mvp.presenter.ViolationCityPresenter;
import com.telnerex.module_order.mvp.view.ViolationCityView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class ViolationCityFragment extends BaseMvpFragment<ViolationCityView, ViolationCityPresenter>  implements ViolationCityView, SectionIndexer {
    /**
     * Assigned only by setData; the scroll listener, the indexer methods and item clicks all read
     * it, so they expect it to be set before the user scrolls or taps.
     */
    private List<GroupMemberBean> SourceDateList;
    public String vin="";
    private LinearLayout violation_city_back;
    private SmartRefreshLayout smartRefresh_layout;
    private RecyclerView recyclerView;
    private TextView violation_title_layout_catalog;
    private TextView violation_dialog;
    private SideBar violation_sidrbar;
    private LinearLayout violation_title_layout;
    /**
     * Starts at -1 so the first scroll event always refreshes the header text, since a real
     * position is never negative.
     */
    private int lastFirstVisibleItem = -1;//上一次滚动时第一个可见元素的位置

    /**
     * The VIN travels in the arguments under "vin" and is read back in initView.
     */
    public static ViolationCityFragment newInstance(String vin) {
        ViolationCityFragment f = new ViolationCityFragment();
        Bundle bundle = new Bundle();

        bundle.putString("vin", vin);

        f.setArguments(bundle);
        return f;
    }


    @Override
    public ViolationCityPresenter initPresenter() {
        return new ViolationCityPresenter(_mActivity);
    }


    @Override
    public int getLayoutId() {
        return R.layout.order_violation_city;
    }


    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void initView(View view) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            vin = bundle.getString("vin");
        }
        violation_city_back = (LinearLayout) view.findViewById(R.id.back_ll);
        smartRefresh_layout = (SmartRefreshLayout) view.findViewById(R.id.violation_smartRefresh_layout);
        recyclerView = (RecyclerView) view.findViewById(R.id.violation_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));

        violation_title_layout_catalog = (TextView) view.findViewById(R.id.violation_title_layout_catalog);

        violation_dialog = (TextView) view.findViewById(R.id.violation_dialog);
        violation_sidrbar = (SideBar) view.findViewById(R.id.violation_sidrbar);
        violation_sidrbar.setTextView(violation_dialog);
        violation_title_layout = (LinearLayout) view.findViewById(R.id.violation_title_layout);
        // Back opens the violation screen for MapUtil's city if it has one, then finishes
        // ViolationCityActivity through its static instance, whether or not a city was found.
        violation_city_back.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                if (!TextUtils.isEmpty(MapUtil.getCity())) {
                    Intent intent = new Intent(_mActivity, DealViolationActivity.class);
                    intent.putExtra("city", MapUtil.getCity());
                    intent.putExtra("vin", vin);
                    startActivity(intent);
                }
                if (ViolationCityActivity.instance != null) ViolationCityActivity.instance.finish();
            }
        });
        presenter.getAreaCodeList();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                if (firstVisibleItemPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                // section is the top row's first sort character; nextSecPosition is the first row
                // of the following row's section, or -1 on the last row. Example: rows A,A,B with
                // row 1 on top give section 'A' and nextSecPosition 2, which equals 1+1, so the
                // next row starts a new letter.
                int section = getSectionForPosition(firstVisibleItemPosition);
                int nextSecPosition = firstVisibleItemPosition + 1 < SourceDateList.size()
                        ? getPositionForSection(getSectionForPosition(firstVisibleItemPosition + 1)) : -1;
                // When the top row changes, the header snaps back to margin 0 and shows the letter
                // of the first row in its section.
                if (firstVisibleItemPosition != lastFirstVisibleItem) {
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)
                            violation_title_layout.getLayoutParams();
                    layoutParams.topMargin = 0;
                    violation_title_layout.setLayoutParams(layoutParams);
                    violation_title_layout_catalog.setText(SourceDateList.get(getPositionForSection(section)).getSortLetters());
                }
                // If the next row begins a new letter, the header slides up by the amount the top
                // child's bottom has moved above the header height. With a 40px header and the
                // bottom at 25, topMargin becomes -15, and once the bottom reaches 40 the margin
                // resets to 0.
                if (nextSecPosition == firstVisibleItemPosition + 1) {
                    View childView = recyclerView.getChildAt(0);
                    if (childView != null) {
                        int titleHeight = violation_title_layout.getHeight();
                        int bottom = childView.getBottom();
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)
                                violation_title_layout.getLayoutParams();
                        if (bottom < titleHeight) {
                            float pushedDistance = bottom - titleHeight;
                            layoutParams.topMargin = (int) pushedDistance;
                            violation_title_layout.setLayoutParams(layoutParams);
                        } else {
                            if (layoutParams.topMargin != 0) {
                                layoutParams.topMargin = 0;
                                violation_title_layout.setLayoutParams(layoutParams);
                            }
                        }
                    }
                }

                lastFirstVisibleItem = firstVisibleItemPosition;
            }
        });
        // Registered through a static call on the adapter class rather than on an instance; the
        // clicked position indexes SourceDateList directly, so both must be in the same order.
        SortGroupMemberAdapter.setOnItemClickListener(new SortGroupMemberAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                GroupMemberBean groupMemberBean = SourceDateList.get(position);
                String name = groupMemberBean.getName();
                Intent intent = new Intent(_mActivity, DealViolationActivity.class);
                intent.putExtra("city", name);
                intent.putExtra("vin", vin);
                startActivity(intent);
            }
        });

    }


    /**
     * The progress and message view callbacks do nothing on this screen.
     */
    @Override
    public void hideProgressDialog() {

    }

    @Override
    public void showMessage(String msg) {

    }

    @Override
    public void showProgressDialog(String msg) {

    }

    @Override
    public void setBarData(String[] mSortList) {
        violation_sidrbar.setBarData(mSortList);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void setSortGroupMemberAdapter(final SortGroupMemberAdapter adapter) {
        // Touching a letter jumps to the first row whose section matches its first character; -1
        // (the letter is absent) leaves the list where it is.
        violation_sidrbar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    Tools.moveToPosition(mLayoutManager, recyclerView, position);
                }
            }
        });

    }

    @Override
    public void setData(List<GroupMemberBean> mSection) {
        SourceDateList = mSection;
    }

    /**
     * A linear scan that compares each row's upper-cased first sort character with sectionIndex as
     * a char code and returns the first match or -1; for example, 66 ('B') matches the first row
     * sorted under 'b' or 'B'.
     */
    @Override
    public int getPositionForSection(int sectionIndex) {
        for (int i = 0; i < SourceDateList.size(); i++) {
            String sortStr = SourceDateList.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the raw first sort character as an int code, for example 'A' gives 65, without
     * upper-casing it.
     */
    @Override
    public int getSectionForPosition(int position) {
        return SourceDateList.get(position).getSortLetters().charAt(0);
    }

    /**
     * Returns null; the header and scroll logic here use only the two position methods.
     */
    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    protected String getToolbarTitle() {
        return "请选择违章城市";
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }
}
