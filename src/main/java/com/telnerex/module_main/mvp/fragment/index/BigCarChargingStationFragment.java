/*
 * Shows a list of charging stations and lets the user narrow it with three dropdown tabs: a range
 * tab (nearby distance or city), a sort tab, and a multi-select screening tab whose options come
 * from the presenter. Each selection writes to shared fields (cbString1, rangeType, cbString2 and
 * four StringBuilders). setRangeList then reads every one of those fields together, queries
 * StationHelper and hands the result to the adapter, so a change on one tab keeps the choices made
 * on the other tabs. The screening popup and its tab listener only exist once the presenter calls
 * showFilterView. The three tab checkboxes track which popup is open and are all cleared when a
 * popup is dismissed or an item in it is chosen.
 */
package com.telnerex.module_main.mvp.fragment.index;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.db.DbHelp.CityInfoHelper;
import com.telnerex.module_base.db.DbHelp.StationHelper;
import com.telnerex.module_base.entity.CityBean;
import com.telnerex.module_base.entity.FilterInfo;
import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.module_base.entity.StationStatus;
import com.telnerex.module_base.entity.Syorg;
import com.telnerex.module_base.interfaces.ItemCheckListener;
import com.telnerex.module_main.R;
import com.telnerex.module_main.interfaces.ItemClickListener;
import com.telnerex.module_main.interfaces.ItemRangeClickListener;
import com.telnerex.module_main.mvp.adapter.BiaCarChargingStationAdapter;
import com.telnerex.module_main.mvp.presenter.ShargingStationPresenter;
import com.telnerex.module_main.mvp.view.ShargingStationView;
import com.telnerex.module_main.widget.ComprehensiveFilterPopWindow;
import com.telnerex.module_main.widget.RangeFilterPopWindow;
import com.telnerex.module_main.widget.ScreenFilterPopWindow;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * 大车充电站列表
 */
public class BigCarChargingStationFragment extends BaseMvpFragment<ShargingStationView, ShargingStationPresenter> implements ShargingStationView, ItemClickListener {

    /**
     * Sort popup, built in initComprehensiveFilter; the range popup and the screening popup below
     * are built in initRangeFilter and showFilterView.
     */
    private ComprehensiveFilterPopWindow mPopupWindow;  //自定义弹出框
    private RangeFilterPopWindow rangeFilterPopWindow;  //自定义弹出框
    private ScreenFilterPopWindow screenFilterPopWindow;  //自定义弹出框
    private RecyclerView rv_csf_station;
    private BiaCarChargingStationAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    private CheckBox cb_csf_1, cb_csf_2, cb_csf_3;
    private LinearLayout ll_csf_tab1, ll_csf_tab2, ll_csf_tab3;
    private View v_csf_line1;
    /**
     * Sort labels in display order; a chosen position indexes straight into this list.
     */
    private List<String> showMes1 = new ArrayList<>();
    private List<CityBean> cityList = new ArrayList<>();
    private List<String> nearSiteList = new ArrayList<>();
    /**
     * Every city row from CityInfoHelper, read in initView before initRangeFilter copies it into
     * cityList.
     */
    private ArrayList<CityBean> cityBeanList;           //所有区域筛选

    /**
     * Range filter value passed to the station query: empty for no range, a distance label such as
     * "1km" for nearby, or a quoted city id such as "'42'" for a city.
     */
    private String cbString1 = "";
    /**
     * Current sort label; it starts at the first entry of showMes1 so the first query already uses
     * a sort.
     */
    private String cbString2 = "综合排序";

    private List<ShopInfo> recommendList = new ArrayList<>();

    /**
     * Station type from the fragment arguments, passed unchanged into every station query.
     */
    private String mapDataType = "";
    private StationHelper helper;

    /**
     * Which kind of range cbString1 holds: the city listener fills it only when the type is 1 and
     * the nearby listener only when the type is 0.
     */
    private int rangeType = 0;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:

                    break;
            }
        }
    };

    /**
     * Puts the type under the "mapDataType" key, which initView reads back; a fragment made
     * without this factory keeps the empty default.
     */
    public static SupportFragment newInstance(String type) {
        BigCarChargingStationFragment fragment = new BigCarChargingStationFragment();
        Bundle bundle = new Bundle();
        bundle.putString("mapDataType", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public ShargingStationPresenter initPresenter() {
        return new ShargingStationPresenter(_mActivity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_charging_station;
    }

    /**
     * Option lists for the screening popup, replaced in showFilterView; check callbacks map a
     * popup position to an item in these lists.
     */
    private List<StationStatus> dateList = new ArrayList<>();
    private List<StationStatus> chargingModeList = new ArrayList<>();
    private List<StationStatus> statusList = new ArrayList<>();
    private List<Syorg> operatorsList = new ArrayList<>();

    /**
     * Selected screening codes, each stored as 'code', with a trailing comma, so checking X then Y
     * gives "'X','Y',". Each builder is passed to the popup and to every station query.
     */
    private StringBuilder dateS = new StringBuilder();
    private StringBuilder chargingModeS = new StringBuilder();
    private StringBuilder statusS = new StringBuilder();
    private StringBuilder operatorsS = new StringBuilder();

    @Override
    public void initView(View view) {
        // Arguments are read first because the query at the end of this method needs mapDataType.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mapDataType = bundle.getString("mapDataType");
        }
        cb_csf_1 = view.findViewById(R.id.cb_csf_1);

        cb_csf_2 = view.findViewById(R.id.cb_csf_2);

        cb_csf_3 = view.findViewById(R.id.cb_csf_3);

        ll_csf_tab1 = view.findViewById(R.id.ll_csf_tab1);
        ll_csf_tab2 = view.findViewById(R.id.ll_csf_tab2);
        ll_csf_tab3 = view.findViewById(R.id.ll_csf_tab3);

        v_csf_line1 = view.findViewById(R.id.v_csf_line1);

        rv_csf_station = view.findViewById(R.id.rv_csf_station);

        // helper and adapter must be ready before setRangeList runs at the end of this method,
        // which uses both.
        helper = StationHelper.getInstance(_mActivity);

        linearLayoutManager = new LinearLayoutManager(_mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_csf_station.setLayoutManager(linearLayoutManager);
        rv_csf_station.setHasFixedSize(true);
        rv_csf_station.setNestedScrollingEnabled(false);
        rv_csf_station.setItemAnimator(new DefaultItemAnimator());
        rv_csf_station.setNestedScrollingEnabled(false);

        adapter = new BiaCarChargingStationAdapter(_mActivity, recommendList);
        rv_csf_station.setAdapter(adapter);

        cityBeanList = CityInfoHelper.getInstance(_mActivity).queryAll();

        // The popups are built after the tab views are found, because their listeners check and
        // uncheck those views.
        initRangeFilter();
        initComprehensiveFilter();
        initScreen();

        //请求筛选条件数据
        if (presenter != null) {
            // Asks for screening options; the presenter's answer arrives in showFilterView, which
            // builds the third popup.
            presenter.queryRequestParametersList();
        }

        // First load with the defaults: no range, the first sort label and no screening codes.
        setRangeList(mapDataType, cbString1, rangeType, cbString2, dateS, chargingModeS, statusS, operatorsS);

        view.findViewById(R.id.ll_hdz).setVisibility(View.GONE);
    }

    /**
     * Fills the nearby distances, copies the cities and builds the range popup with the current
     * selection, then wires the tab click, the dismiss and the two item listeners.
     */
    private void initRangeFilter() {
        cityList.clear();
        nearSiteList.clear();
        nearSiteList.add("500m");
        nearSiteList.add("1km");
        nearSiteList.add("3km");
        nearSiteList.add("3km及以上");

        // A null or empty city query leaves cityList empty, so the popup shows only the distances.
        if (cityBeanList != null && cityBeanList.size() > 0) {
            cityList.addAll(cityBeanList);
        }
        rangeFilterPopWindow = new RangeFilterPopWindow(_mActivity, nearSiteList, cityList, cbString1);

        // Checks only the first tab, refreshes the popup with the current cbString1 so the right
        // row is highlighted, and opens it under the divider line.
        ll_csf_tab1.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                cb_csf_2.setChecked(false);
                cb_csf_1.setChecked(true);
                cb_csf_3.setChecked(false);
                if (rangeFilterPopWindow != null) {
                    rangeFilterPopWindow.notifyAdapter(cbString1);
                    rangeFilterPopWindow.showAsDropDown(v_csf_line1);
                } else {
                    rangeFilterPopWindow = new RangeFilterPopWindow(_mActivity, nearSiteList, cityList, cbString1);
                }
            }
        });

        // Any way of closing the popup clears all three tab checkboxes.
        rangeFilterPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                cb_csf_1.setChecked(false);
                cb_csf_2.setChecked(false);
                cb_csf_3.setChecked(false);
                rangeFilterPopWindow.dismiss();
            }
        });

        // A city pick with type 1 stores the quoted id and shows the city name on the tab. Any
        // other type clears the range and restores the default tab text. Both paths close the
        // popup and query again.
        rangeFilterPopWindow.setCityClickListener(new ItemRangeClickListener() {
            @Override
            public void onItemClick(View view, int position, int type) {
                rangeType = type;
                if (rangeType == 1) {
                    // Quoting the id gives the form the station query receives for a city, e.g. id
                    // 42 becomes "'42'".
                    cbString1 = "\'" + cityList.get(position).getCityId() + "\'";
                    cb_csf_1.setText("" + cityList.get(position).getCityName());
                } else {
                    cbString1 = "";
                    cb_csf_1.setText("范围");
                }
                cb_csf_1.setChecked(false);
                cb_csf_2.setChecked(false);
                cb_csf_3.setChecked(false);
                rangeFilterPopWindow.dismiss();
                setRangeList(mapDataType, cbString1, rangeType, cbString2, dateS, chargingModeS, statusS, operatorsS);
            }
        });

        // A nearby pick with type 0 stores the distance label as is, e.g. position 1 gives "1km".
        // Any other type clears the range, like the city listener.
        rangeFilterPopWindow.setNearByClickListener(new ItemRangeClickListener() {
            @Override
            public void onItemClick(View view, int position, int type) {
                rangeType = type;
                if (rangeType == 0) {
                    cbString1 = nearSiteList.get(position) + "";
                    cb_csf_1.setText("" + nearSiteList.get(position));
                } else {
                    cbString1 = "";
                    cb_csf_1.setText("范围");
                }
                cb_csf_1.setChecked(false);
                cb_csf_2.setChecked(false);
                cb_csf_3.setChecked(false);
                rangeFilterPopWindow.dismiss();
                setRangeList(mapDataType, cbString1, rangeType, cbString2, dateS, chargingModeS, statusS, operatorsS);
            }
        });

        // A tap on the empty area only closes the popup; no filter changes and no query is made.
        rangeFilterPopWindow.setViewNullClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                cb_csf_1.setChecked(false);
                cb_csf_2.setChecked(false);
                cb_csf_3.setChecked(false);
                rangeFilterPopWindow.dismiss();
            }
        });

    }

    //按当前筛选条件查询站点并刷新列表
    private void setRangeList(String mapDataType, final String cbString1, int rangeType, String cbString2, StringBuilder dateS, StringBuilder chargingModeS, StringBuilder statusS, StringBuilder operatorsS) {
        // Takes the list returned by the helper as the new recommendList and passes it to the
        // adapter to refresh the rows.
        recommendList.clear();
        recommendList = helper.queryRangeStation(mapDataType, cbString1, rangeType, cbString2, dateS, chargingModeS, statusS, operatorsS);
        adapter.chargingStationNotify(recommendList);

    }

    @Override
    public void onItemClick(View view, int position) {

    }

    /**
     * Builds the fixed sort labels and the sort popup with the current label selected, then wires
     * the dismiss, the tab click and the item listeners.
     */
    private void initComprehensiveFilter() {
        showMes1.clear();
        showMes1.add("综合排序");
        showMes1.add("离我最近");
        showMes1.add("价格降序");
        showMes1.add("价格升序");
        showMes1.add("评分最高");
        mPopupWindow = new ComprehensiveFilterPopWindow(_mActivity, showMes1, cbString2);

        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                cb_csf_1.setChecked(false);
                cb_csf_2.setChecked(false);
                cb_csf_3.setChecked(false);
                mPopupWindow.dismiss();
            }
        });

        // Checks only the second tab, refreshes the popup's selection from cbString2 and opens it
        // under the divider.
        ll_csf_tab2.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                cb_csf_2.setChecked(true);
                cb_csf_1.setChecked(false);
                cb_csf_3.setChecked(false);
                if (mPopupWindow != null) {
                    mPopupWindow.notifyAdapter(cbString2);
                    mPopupWindow.showAsDropDown(v_csf_line1);
                } else {
                    mPopupWindow = new ComprehensiveFilterPopWindow(_mActivity, showMes1, cbString2);
                }
            }
        });

        // Choosing a sort stores its label, shows it on the tab, clears the checkboxes, closes the
        // popup and queries again with the other filters unchanged.
        mPopupWindow.setClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                cbString2 = "" + showMes1.get(position);
                cb_csf_2.setText("" + showMes1.get(position));
                cb_csf_1.setChecked(false);
                cb_csf_2.setChecked(false);
                cb_csf_3.setChecked(false);
                mPopupWindow.dismiss();
                setRangeList(mapDataType, cbString1, rangeType, cbString2, dateS, chargingModeS, statusS, operatorsS);
            }
        });

        mPopupWindow.setViewNullClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                cb_csf_1.setChecked(false);
                cb_csf_2.setChecked(false);
                cb_csf_3.setChecked(false);
                mPopupWindow.dismiss();
            }
        });
    }

    private void initScreen() {

    }

    /**
     * Called with the presenter's screening options; it rebuilds the popup and all of its
     * listeners each time it is called.
     */
    @Override
    public void showFilterView(FilterInfo filterInfo) {
        dateList.clear();
        chargingModeList.clear();
        statusList.clear();
        operatorsList.clear();

        // The lists now point at the objects from filterInfo, so the positions reported by the
        // popup listeners index into these new lists.
        dateList = filterInfo.getBusineHoursList();
        chargingModeList = filterInfo.getPowerTypeList();
        statusList = filterInfo.getStationStatusList();
        operatorsList = filterInfo.getSyorgList();

        // The popup gets the current code builders so it can mark options that are already
        // selected.
        screenFilterPopWindow = new ScreenFilterPopWindow(_mActivity, dateList, chargingModeList, statusList, operatorsList, dateS, chargingModeS, statusS, operatorsS);

        // Checks only the third tab, refreshes the popup's selection from the four builders and
        // opens it under the divider.
        ll_csf_tab3.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                cb_csf_2.setChecked(false);
                cb_csf_1.setChecked(false);
                cb_csf_3.setChecked(true);
                if (screenFilterPopWindow != null) {
                    screenFilterPopWindow.notifyAdapter(dateS, chargingModeS, statusS, operatorsS);
                    screenFilterPopWindow.showAsDropDown(v_csf_line1);
                } else {
                    screenFilterPopWindow = new ScreenFilterPopWindow(_mActivity, dateList, chargingModeList, statusList, operatorsList, dateS, chargingModeS, statusS, operatorsS);
                }
            }
        });

        screenFilterPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                cb_csf_1.setChecked(false);
                cb_csf_2.setChecked(false);
                cb_csf_3.setChecked(false);
                screenFilterPopWindow.dismiss();
            }
        });

        // Each check listener keeps a builder in step with the popup. Checking appends 'code', and
        // unchecking removes that exact text. So with "'X','Y'," unchecking X leaves "'Y',".
        screenFilterPopWindow.setDateCheckListener(new ItemCheckListener() {
            @Override
            public void onItemCheck(View v, int position, Boolean isCheck) {
                if (isCheck) {
                    dateS.append("\'" + dateList.get(position).getItemCode() + "\',");
                } else {
                    // The match includes the quotes and the trailing comma, so a code that is only
                    // a prefix of another code, such as X within XY, is left in place.
                    String newString = new String(dateS).replace("\'" + dateList.get(position).getItemCode() + "\',", "");

                    dateS = new StringBuilder(newString);
                }
            }
        });

        screenFilterPopWindow.setChargingModeCheckListener(new ItemCheckListener() {
            @Override
            public void onItemCheck(View v, int position, Boolean isCheck) {
                if (isCheck) {
                    chargingModeS.append("\'" + chargingModeList.get(position).getItemCode() + "\',");
                } else {
                    String newString = new String(chargingModeS).replace("\'" + chargingModeList.get(position).getItemCode() + "\',", "");
                    chargingModeS = new StringBuilder(newString);
                }
            }
        });

        screenFilterPopWindow.setStatusCheckListener(new ItemCheckListener() {
            @Override
            public void onItemCheck(View v, int position, Boolean isCheck) {
                if (isCheck) {
                    statusS.append("\'" + statusList.get(position).getItemCode() + "\',");
                } else {
                    String newString = new String(statusS).replace("\'" + statusList.get(position).getItemCode() + "\',", "");
                    statusS = new StringBuilder(newString);
                }
            }
        });

        // Same add or remove scheme as the date listener, but for operators it stores the operator
        // id instead of an item code.
        screenFilterPopWindow.setCityCheckListener(new ItemCheckListener() {
            @Override
            public void onItemCheck(View v, int position, Boolean isCheck) {
                if (isCheck) {
                    operatorsS.append("\'" + operatorsList.get(position).getOperatorId() + "\',");
                } else {
                    String newString = new String(operatorsS).replace("\'" + operatorsList.get(position).getOperatorId() + "\',", "");
                    operatorsS = new StringBuilder(newString);
                }
            }
        });

        // Select-all rebuilds the operator builder from scratch, so repeated taps never add an id
        // twice. With two operators A and B it becomes "'A','B',"; deselect empties it.
        screenFilterPopWindow.setAllElectionCheckListener(new ItemCheckListener() {
            @Override
            public void onItemCheck(View v, int position, Boolean isCheck) {
                if (isCheck) {
                    //选中
                    operatorsS.delete(0, operatorsS.length());
                    // The builder is emptied just above, so the loop adds every operator id
                    // exactly once.
                    for (int i = 0; i < operatorsList.size(); i++) {
                        operatorsS.append("\'" + operatorsList.get(i).getOperatorId() + "\',");
                    }
                    // The popup is refreshed so each operator row shows the new all-selected or
                    // none-selected state.
                    screenFilterPopWindow.notifyAdapter(dateS, chargingModeS, statusS, operatorsS);
                } else {
                    //没选中
                    operatorsS.delete(0, operatorsS.length());
                    screenFilterPopWindow.notifyAdapter(dateS, chargingModeS, statusS, operatorsS);
                }
            }
        });

        // Applying the screen clears the tabs, closes the popup and queries with the codes
        // gathered by the check listeners. No query runs until this is tapped.
        screenFilterPopWindow.setSubmitItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                cb_csf_1.setChecked(false);
                cb_csf_2.setChecked(false);
                cb_csf_3.setChecked(false);

                screenFilterPopWindow.dismiss();

                setRangeList(mapDataType, cbString1, rangeType, cbString2, dateS, chargingModeS, statusS, operatorsS);
            }
        });

        // Reset clears all four code builders in place and queries again at once. The range and
        // sort choices stay, and the popup stays open.
        screenFilterPopWindow.setResetItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                cb_csf_1.setChecked(false);
                cb_csf_2.setChecked(false);
                cb_csf_3.setChecked(false);

                // delete keeps each builder object and empties it, unlike the uncheck listeners,
                // which swap in a new builder.
                dateS.delete(0, dateS.length());
                chargingModeS.delete(0, chargingModeS.length());
                statusS.delete(0, statusS.length());
                operatorsS.delete(0, operatorsS.length());
                setRangeList(mapDataType, cbString1, rangeType, cbString2, dateS, chargingModeS, statusS, operatorsS);
            }
        });
    }
}
