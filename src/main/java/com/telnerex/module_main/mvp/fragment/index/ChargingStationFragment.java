/*
 * Shows a list of charging stations read from a local station database and lets the user narrow it
 * through three drop-down tabs: range (a city or a distance), sort order, and a multi-choice
 * screen of opening hours, charging mode, status and operator. Each popup callback updates shared
 * filter state (cbString1 with rangeType, cbString2, and four StringBuilders of quoted values),
 * closes the popup and calls setRangeList, which re-queries StationHelper with every filter and
 * hands the result to the adapter. initView must run first, because it binds the views, creates
 * the helper and adapter, and builds the range and sort popups. The screen popup is built only
 * once showFilterView receives a FilterInfo; initView asks the presenter for those parameters
 * before running the first unfiltered query.
 */
package com.telnerex.module_main.mvp.fragment.index;

import android.annotation.SuppressLint;
import android.database.DatabaseUtils;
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

import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.db.DbHelp.CityInfoHelper;
import com.telnerex.module_base.db.DbHelp.StationHelper;
import com.telnerex.module_base.entity.CityBean;
import com.telnerex.module_base.entity.FilterInfo;
import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.module_base.entity.StationStatus;
import com.telnerex.module_base.entity.Syorg;
import com.telnerex.module_base.interfaces.ItemCheckListener;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_main.R;
import com.telnerex.module_main.interfaces.ItemClickListener;
import com.telnerex.module_main.interfaces.ItemRangeClickListener;
import com.telnerex.module_main.mvp.adapter.ChargingStationAdapter;
import com.telnerex.module_main.mvp.presenter.ShargingStationPresenter;
import com.telnerex.module_main.mvp.view.ShargingStationView;
import com.telnerex.module_main.widget.ComprehensiveFilterPopWindow;
import com.telnerex.module_main.widget.RangeFilterPopWindow;
import com.telnerex.module_main.widget.ScreenFilterPopWindow;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * 描述：充电站Fragment
 */
public class ChargingStationFragment extends BaseMvpFragment<ShargingStationView, ShargingStationPresenter> implements ShargingStationView, ItemClickListener {
    /**
     * The three check boxes only show which tab's popup is open; every popup handler below
     * unchecks all three when it closes.
     */
    private CheckBox cb_csf_1, cb_csf_2, cb_csf_3;
    private LinearLayout ll_csf_tab1, ll_csf_tab2, ll_csf_tab3;
    private View v_csf_line1;
    private RecyclerView rv_csf_station;
    private LinearLayoutManager linearLayoutManager;
    private ComprehensiveFilterPopWindow mPopupWindow;
    /**
     * Sort labels; an item's text is stored as-is in cbString2 and passed to the query.
     */
    private List<String> showMes1 = new ArrayList<>();
    private List<CityBean> cityList = new ArrayList<>();
    /**
     * Distance labels offered by the range popup; the chosen label is passed unquoted as
     * cbString1.
     */
    private List<String> nearSiteList = new ArrayList<>();
    /**
     * Range value handed to the query: empty means no range, a quoted city id when rangeType is 1,
     * or a distance label when rangeType is 0.
     */
    private String cbString1 = "";
    /**
     * Starts as the first entry of showMes1, so the first query uses the default sort.
     */
    private String cbString2 = "综合排序";
    private List<ShopInfo> recommendList = new ArrayList<>();
    private ChargingStationAdapter adapter;
    private RangeFilterPopWindow rangeFilterPopWindow;
    private ArrayList<CityBean> cityBeanList;
    private ScreenFilterPopWindow screenFilterPopWindow;
    /**
     * Station type sent with every query; comes from the fragment arguments and stays empty if
     * none were set.
     */
    private String mapDataType = "";
    /**
     * Tells the query how to read cbString1; the range popup callbacks set it to the type they
     * report.
     */
    private int rangeType = 0;

    private StationHelper helper;

    /**
     * 创建ChargingStationFragment
     *
     * @return ChargingStationFragment实例
     */
    public static SupportFragment newInstance(String mapDataType) {
        ChargingStationFragment fragment = new ChargingStationFragment();
        Bundle bundle = new Bundle();
        bundle.putString("mapDataType", mapDataType);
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
     * Row taps are handled by the listener set on the adapter in initView.
     */
    @Override
    public void onItemClick(View view, int position) {

    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
        }
    };

    @Override
    public void initView(final View view) {
        // getArguments is null when the fragment was built without newInstance, leaving
        // mapDataType empty.
        Bundle args = getArguments();
        if (args != null) {
            mapDataType = args.getString("mapDataType");
        }
        cb_csf_1 = (CheckBox) view.findViewById(R.id.cb_csf_1);
        cb_csf_2 = (CheckBox) view.findViewById(R.id.cb_csf_2);
        cb_csf_3 = (CheckBox) view.findViewById(R.id.cb_csf_3);
        ll_csf_tab1 = (LinearLayout) view.findViewById(R.id.ll_csf_tab1);
        ll_csf_tab2 = (LinearLayout) view.findViewById(R.id.ll_csf_tab2);
        ll_csf_tab3 = (LinearLayout) view.findViewById(R.id.ll_csf_tab3);
        v_csf_line1 = view.findViewById(R.id.v_csf_line1);
        rv_csf_station = (RecyclerView) view.findViewById(R.id.rv_csf_station);
        // The helper must exist before setRangeList runs at the end of this method.
        helper = StationHelper.getInstance(_mActivity);
        linearLayoutManager = new LinearLayoutManager(_mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_csf_station.setLayoutManager(linearLayoutManager);
        rv_csf_station.setHasFixedSize(true);
        rv_csf_station.setNestedScrollingEnabled(false);
        rv_csf_station.setItemAnimator(new DefaultItemAnimator());
        rv_csf_station.setNestedScrollingEnabled(false);
        adapter = new ChargingStationAdapter(_mActivity, recommendList);
        rv_csf_station.setAdapter(adapter);
        adapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Reads recommendList when the tap happens, so it uses the list from the latest
                // query and not the one the adapter was built with.
                RouteUtils.getMyAgentWeb(getActivity(), "StationInfoH5WebFragment", CommonConfig.h5Url + "#/pages/looking/stationInfo/index?stationSeq=" + recommendList.get(position).getStationSeq());
            }
        });
        // Loads all stored cities before initRangeFilter copies them into the range popup's city
        // list.
        cityBeanList = CityInfoHelper.getInstance(_mActivity).queryAll();
        initRangeFilter();
        initComprehensiveFilter();
        initScreen();
        // The presenter may not exist yet; without it the screen tab never gets its popup, while
        // the first query still runs below.
        if (presenter != null){
            presenter.queryRequestParametersList();
        }
        // First load: the range and screen filters are still empty and the sort is the default, so
        // this lists stations of mapDataType only.
        setRangeList(mapDataType, cbString1, rangeType, cbString2, sb_dateS, sb_chargingModeS, sb_statusS, sb_operatorS);

    }

    /**
     * The range popup gets two lists, distances and cities, and each list reports taps through its
     * own listener with its own meaning of type.
     */
    private void initRangeFilter() {
        cityList.clear();
        nearSiteList.clear();
        nearSiteList.add("500m");
        nearSiteList.add("1km");
        nearSiteList.add("3km");
        nearSiteList.add("3km及以上");
        // A null or empty city table leaves cityList empty, and the popup then offers distances
        // only.
        if (cityBeanList != null && cityBeanList.size() > 0) {
            cityList.addAll(cityBeanList);
        }
        rangeFilterPopWindow = new RangeFilterPopWindow(_mActivity, nearSiteList, cityList, cbString1);
        ll_csf_tab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks only the range tab as open; notifyAdapter is given the current range so
                // the popup can show the selection first.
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
        // However the popup closes, all three tabs go back to unchecked.
        rangeFilterPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                cb_csf_1.setChecked(false);
                cb_csf_2.setChecked(false);
                cb_csf_3.setChecked(false);
                rangeFilterPopWindow.dismiss();
            }
        });
        rangeFilterPopWindow.setCityClickListener(new ItemRangeClickListener() {
            @Override
            public void onItemClick(View view, int position, int type) {
                // type decides what cbString1 means. Here 1 gives a quoted city id; any other value
                // clears the range to "" and resets the tab text.
                rangeType = type;
                if (rangeType == 1) {
                    // Example: a city with id 110100 gives cbString1 '110100' with single quotes,
                    // ready to use as an SQL literal.
                    cbString1 = sqlLiteral(cityList.get(position).getCityId());
                    cb_csf_1.setText("" + cityList.get(position).getCityName());
                } else {
                    cbString1 = "";
                    cb_csf_1.setText("范围");
                }
                cb_csf_1.setChecked(false);
                cb_csf_2.setChecked(false);
                cb_csf_3.setChecked(false);
                rangeFilterPopWindow.dismiss();
                setRangeList(mapDataType, cbString1, rangeType, cbString2, sb_dateS, sb_chargingModeS, sb_statusS, sb_operatorS);
            }
        });
        rangeFilterPopWindow.setNearByClickListener(new ItemRangeClickListener() {
            @Override
            public void onItemClick(View view, int position, int type) {
                // In this list only type 0 keeps a value; a label such as 500m is passed unquoted.
                rangeType = type;
                if (rangeType == 0) {
                    cbString1 = "" + nearSiteList.get(position);
                    cb_csf_1.setText("" + nearSiteList.get(position));
                } else {
                    cbString1 = "";
                    cb_csf_1.setText("范围");
                }
                cb_csf_1.setChecked(false);
                cb_csf_2.setChecked(false);
                cb_csf_3.setChecked(false);
                rangeFilterPopWindow.dismiss();
                setRangeList(mapDataType, cbString1, rangeType, cbString2, sb_dateS, sb_chargingModeS, sb_statusS, sb_operatorS);
            }
        });
        // Tapping the popup's empty area only closes it; the filters and the list are left
        // unchanged.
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

    /**
     * Android's sqlEscapeString wraps the text in single quotes and doubles any quote inside it,
     * so O'Hare becomes 'O''Hare'. String.valueOf turns a null into the text null first.
     */
    private static String sqlLiteral(Object value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * The query result replaces the field, so every later tap and notify works on the newest list.
     */
    private void setRangeList(String mapDataType, String cbString1, int rangeType, String cbString2, StringBuilder sb_dateS, StringBuilder sb_chargingModeS, StringBuilder sb_statusS, StringBuilder sb_operatorS) {
        // Empties the list object the field held before the query returns a new one.
        recommendList.clear();
        recommendList = helper.queryRangeStation(mapDataType, cbString1, rangeType, cbString2, sb_dateS, sb_chargingModeS, sb_statusS, sb_operatorS);
        adapter.chargingStationNotify(recommendList);
    }

    /**
     * Sort popup: a tapped label becomes both the tab text and cbString2, then the list is
     * re-queried with the other filters unchanged.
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
        ll_csf_tab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cb_csf_2.setChecked(true);
                cb_csf_1.setChecked(false);
                cb_csf_3.setChecked(false);
                if (mPopupWindow != null) {
                    // Passes the current sort so the popup can mark it before it opens.
                    mPopupWindow.notifyAdapter(cbString2);
                    mPopupWindow.showAsDropDown(v_csf_line1);
                } else {
                    mPopupWindow = new ComprehensiveFilterPopWindow(_mActivity, showMes1, cbString2);
                }
            }
        });
        mPopupWindow.setClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                cbString2 = "" + showMes1.get(position);
                cb_csf_2.setText("" + showMes1.get(position));
                cb_csf_1.setChecked(false);
                cb_csf_2.setChecked(false);
                cb_csf_3.setChecked(false);
                mPopupWindow.dismiss();
                setRangeList(mapDataType, cbString1, rangeType, cbString2, sb_dateS, sb_chargingModeS, sb_statusS, sb_operatorS);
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
     * Each builder holds the chosen values of one screen group as quoted literals, each followed
     * by a comma, for example '1','3',.
     */
    private StringBuilder sb_dateS = new StringBuilder();
    private StringBuilder sb_chargingModeS = new StringBuilder();
    private StringBuilder sb_statusS = new StringBuilder();
    private StringBuilder sb_operatorS = new StringBuilder();

    /**
     * Option lists of the screen popup; a check callback's position indexes into the list of its
     * group.
     */
    private List<StationStatus> dateList = new ArrayList<>();
    private List<StationStatus> chargingModeList = new ArrayList<>();
    private List<StationStatus> statusList = new ArrayList<>();
    private List<Syorg> operatorsList = new ArrayList<>();

    @Override
    public void showFilterView(FilterInfo filterInfo) {
        dateList.clear();
        chargingModeList.clear();
        statusList.clear();
        operatorsList.clear();
        // The getters' lists replace the fields; the clear calls above only empty the lists held
        // before.
        dateList = filterInfo.getBusineHoursList();
        chargingModeList = filterInfo.getPowerTypeList();
        statusList = filterInfo.getStationStatusList();
        operatorsList = filterInfo.getSyorgList();
        // The popup is given the four current builders so it can show which options are checked.
        screenFilterPopWindow = new ScreenFilterPopWindow(_mActivity, dateList, chargingModeList, statusList, operatorsList, sb_dateS, sb_chargingModeS, sb_statusS, sb_operatorS);
        ll_csf_tab3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cb_csf_2.setChecked(false);
                cb_csf_1.setChecked(false);
                cb_csf_3.setChecked(true);
                if (screenFilterPopWindow != null) {
                    // Passes the current builder objects, since unchecking an option replaces a
                    // builder with a new one.
                    screenFilterPopWindow.notifyAdapter(sb_dateS, sb_chargingModeS, sb_statusS, sb_operatorS);
                    screenFilterPopWindow.showAsDropDown(v_csf_line1);
                } else {
                    screenFilterPopWindow = new ScreenFilterPopWindow(_mActivity, dateList, chargingModeList, statusList, operatorsList, sb_dateS, sb_chargingModeS, sb_statusS, sb_operatorS);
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
        screenFilterPopWindow.setDateCheckListener(new ItemCheckListener() {
            @Override
            public void onItemCheck(View view, int position, Boolean b) {
                if (b) {
                    // Checking appends the option's quoted code and a comma, so '2' added to '1',
                    // gives '1','2',.
                    sb_dateS.append(sqlLiteral(dateList.get(position).getItemCode()) + ",");
                } else {
                    // Unchecking deletes every match of the quoted code with its comma, so
                    // removing '1' from '1','2', leaves '2',. The quotes keep code 1 from matching
                    // inside '11',.
                    String replace = new String(sb_dateS).replace(sqlLiteral(dateList.get(position).getItemCode()) + ",", "");
                    sb_dateS = new StringBuilder(replace);
                }
            }
        });
        screenFilterPopWindow.setChargingModeCheckListener(new ItemCheckListener() {
            @Override
            public void onItemCheck(View view, int position, Boolean b) {
                if (b) {
                    sb_chargingModeS.append(sqlLiteral(chargingModeList.get(position).getItemCode()) + ",");
                } else {
                    String replace = new String(sb_chargingModeS).replace(sqlLiteral(chargingModeList.get(position).getItemCode()) + ",", "");
                    sb_chargingModeS = new StringBuilder(replace);
                }
            }
        });
        screenFilterPopWindow.setStatusCheckListener(new ItemCheckListener() {
            @Override
            public void onItemCheck(View view, int position, Boolean b) {
                if (b) {
                    sb_statusS.append(sqlLiteral(statusList.get(position).getItemCode()) + ",");
                } else {
                    String replace = new String(sb_statusS).replace(sqlLiteral(statusList.get(position).getItemCode()) + ",", "");
                    sb_statusS = new StringBuilder(replace);
                }
            }
        });
        // Operators are kept by operator id rather than item code, in the same quoted, comma-ended
        // form.
        screenFilterPopWindow.setCityCheckListener(new ItemCheckListener() {
            @Override
            public void onItemCheck(View view, int position, Boolean b) {
                if (b) {
                    sb_operatorS.append(sqlLiteral(operatorsList.get(position).getOperatorId()) + ",");
                } else {
                    String replace = new String(sb_operatorS).replace(sqlLiteral(operatorsList.get(position).getOperatorId()) + ",", "");
                    sb_operatorS = new StringBuilder(replace);
                }
            }
        });
        // Select-all rebuilds the operator builder from scratch so no id appears twice, then
        // refreshes the popup so every operator box matches; with ids 7 and 9 the builder becomes
        // '7','9',.
        screenFilterPopWindow.setAllElectionCheckListener(new ItemCheckListener() {
            @Override
            public void onItemCheck(View view, int position, Boolean b) {
                if (b) {
                    sb_operatorS.delete(0, sb_operatorS.length());
                    for (int i = 0; i < operatorsList.size(); i++) {
                        sb_operatorS.append(sqlLiteral(operatorsList.get(i).getOperatorId()) + ",");
                    }
                    screenFilterPopWindow.notifyAdapter(sb_dateS, sb_chargingModeS, sb_statusS, sb_operatorS);
                } else {
                    // Clearing all operators empties the builder in place and refreshes the popup
                    // so every operator box is unchecked.
                    sb_operatorS.delete(0, sb_operatorS.length());
                    screenFilterPopWindow.notifyAdapter(sb_dateS, sb_chargingModeS, sb_statusS, sb_operatorS);
                }
            }
        });
        // Only the submit button runs a query; the check callbacks above change the builders
        // without touching the list.
        screenFilterPopWindow.setSubmitItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                cb_csf_1.setChecked(false);
                cb_csf_2.setChecked(false);
                cb_csf_3.setChecked(false);
                screenFilterPopWindow.dismiss();
                setRangeList(mapDataType, cbString1, rangeType, cbString2, sb_dateS, sb_chargingModeS, sb_statusS, sb_operatorS);
            }
        });
        // Reset clears the four builders in place and re-queries at once, keeping the screen tab
        // checked since the popup is not dismissed. The range and sort filters are left as they
        // are.
        screenFilterPopWindow.setResetItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                cb_csf_1.setChecked(false);
                cb_csf_2.setChecked(false);
                cb_csf_3.setChecked(true);
                sb_dateS.delete(0, sb_dateS.length());
                sb_chargingModeS.delete(0, sb_chargingModeS.length());
                sb_statusS.delete(0, sb_statusS.length());
                sb_operatorS.delete(0, sb_operatorS.length());
                setRangeList(mapDataType, cbString1, rangeType, cbString2, sb_dateS, sb_chargingModeS, sb_statusS, sb_operatorS);

            }
        });
    }
}
