/*
 * Shows a slide-in filter panel with four grids of options (business hours, power type, station
 * status and operator organisations) and stores the choice as delimited code strings. initView
 * first reads the last saved FilterStationInfo, then asks FilterPresenter for the option lists,
 * and showFilterView fills the four lists and pre-checks each entry whose code appears in the
 * saved strings. Each entry's isCheck is 0 when selected and 1 when not. FilterLevelEvent,
 * received from the event bus, updates one entry by list level and position. The confirm button
 * turns the selected codes into strings, saves them, posts FilterStationEvent and closes the
 * panel, while reset and select-all change only the in-memory lists until confirm is pressed.
 */
package com.telnerex.module_vehicle.fragment;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.db.DbHelp.FilterStationHelp;
import com.telnerex.module_base.entity.FilterInfo;
import com.telnerex.module_base.entity.FilterStationInfo;
import com.telnerex.module_base.entity.StationStatus;
import com.telnerex.module_base.entity.Syorg;
import com.telnerex.module_base.event.FilterLevelEvent;
import com.telnerex.module_base.event.FilterStationEvent;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.RxTimerUtil;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_vehicle.R;
import com.telnerex.module_vehicle.adapter.FilterBusineHoursAdapter;
import com.telnerex.module_vehicle.adapter.FilterStationAdapter;
import com.telnerex.module_vehicle.adapter.FilterStationPowerAdapter;
import com.telnerex.module_vehicle.adapter.FilterStationStatusAdapter;
import com.telnerex.module_vehicle.mvp.presenter.FilterPresenter;
import com.telnerex.module_vehicle.mvp.view.FilterView;
import com.telnerex.mylibrary.event.BusManager;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.anim.DefaultNoAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.Subscribe;

/**
 * 站点筛选
 */

public class FilterStationFragment extends BaseMvpFragment<FilterView, FilterPresenter> implements  FilterView{
    private LinearLayout ll_filter_station;
    private RelativeLayout rl_filter_centent;
    private RecyclerView gridview_opentime;
    private RecyclerView gridview_powerType;
    private RecyclerView gridview_stationStatus;
    private RecyclerView gridview_syorg;
    private LinearLayout ll_select;
    private ImageView img_select;
    /**
     * Option lists behind the four grids. showFilterView clears these and then points the fields
     * at the lists inside FilterInfo, so after loading they refer to those lists rather than the
     * initial empty ones.
     */
    private List<StationStatus> busineHoursList = new ArrayList<>();
    private List<StationStatus> powerTypeList = new ArrayList<>();
    private List<StationStatus> stationStatusList = new ArrayList<> ();
    private List<Syorg> syorgList = new ArrayList<>();
    private FilterBusineHoursAdapter filterBusineHoursAdapter;
    private FilterStationPowerAdapter filterStationPowerAdapter;
    private FilterStationStatusAdapter filterStationStatusAdapter;
    private FilterStationAdapter filterStationAdapter;
    /**
     * Holds 1 while the operator grid is not fully selected (filter_select_unall icon) and 0 when
     * it is. The select-all handler writes this same value into every Syorg's isCheck, so it
     * doubles as the isCheck value for all operators.
     */
    private int selectAll = 1;
    /**
     * Selected codes are kept as comma-delimited strings that start with a comma. Confirm appends
     * each selected code followed by a comma onto the field's value, so codes A and B give
     * ",A,B,". The commas on both sides let showFilterView test membership with
     * contains(",code,"), so ",12," does not match code 1.
     */
    private String busineHours = ",";
    private String powerType = ",";
    private String stationStatusCode = ",";
    private String syorgCode = ",";
    private GridLayoutManager opentime_LayoutManager;
    private GridLayoutManager powerType_LayoutManager;
    private GridLayoutManager stationStatus_LayoutManager;
    private GridLayoutManager syorg_LayoutManager;
    private FilterStationHelp filterStationHelp;
    private TextView tv_sure;
    private TextView tv_reset;
    private FilterStationInfo filterStationInfo;
    //全选状态
    private boolean setAllSelect = true;



    public static FilterStationFragment newInstance() {
        return new FilterStationFragment();
    }



    /**
     * No fragment transition is used because the panel animates its own content: it slides in at
     * the end of initView and slides out in removeSelf.
     */
    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultNoAnimator();
    }

    @Override
    public FilterPresenter initPresenter() {
        return new FilterPresenter(_mActivity,this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_filter_station;
    }

    @Override
    public void initView(View view) {
        // A transparent root lets the screen underneath show through the panel's outer area.
        rootContainer.setBackgroundColor(getResources().getColor(R.color.transparent));
        ll_filter_station = view.findViewById(R.id.ll_filter_station);
        rl_filter_centent = view.findViewById(R.id.rl_filter_centent);
        tv_sure = view.findViewById(R.id.tv_sure);
        tv_reset = view.findViewById(R.id.tv_reset);
        gridview_opentime = view.findViewById(R.id.gridview_opentime);
        gridview_powerType = view.findViewById(R.id.gridview_powerType);
        gridview_stationStatus = view.findViewById(R.id.gridview_stationStatus);
        gridview_syorg = view.findViewById(R.id.gridview_syorg);
        ll_select = view.findViewById(R.id.ll_select);
        img_select = view.findViewById(R.id.img_select);



        // The first three grids share one setup: three equal columns, vertical, fixed size, nested
        // scrolling off, each with its own adapter.
        opentime_LayoutManager = new GridLayoutManager(_mActivity, 3);
        opentime_LayoutManager.setOrientation(OrientationHelper.VERTICAL);
        gridview_opentime.setLayoutManager(opentime_LayoutManager);
        gridview_opentime.setHasFixedSize(true);
        gridview_opentime.setNestedScrollingEnabled(false);
        gridview_opentime.setItemAnimator(new DefaultItemAnimator());
        gridview_opentime.setNestedScrollingEnabled(false);
        filterBusineHoursAdapter = new FilterBusineHoursAdapter(_mActivity);
        gridview_opentime.setAdapter(filterBusineHoursAdapter);

        powerType_LayoutManager = new GridLayoutManager(_mActivity, 3);
        powerType_LayoutManager.setOrientation(OrientationHelper.VERTICAL);
        gridview_powerType.setLayoutManager(powerType_LayoutManager);
        gridview_powerType.setHasFixedSize(true);
        gridview_powerType.setNestedScrollingEnabled(false);
        gridview_powerType.setItemAnimator(new DefaultItemAnimator());
        gridview_powerType.setNestedScrollingEnabled(false);
        filterStationPowerAdapter = new FilterStationPowerAdapter(_mActivity);
        gridview_powerType.setAdapter(filterStationPowerAdapter);

        stationStatus_LayoutManager = new GridLayoutManager(_mActivity, 3);
        stationStatus_LayoutManager.setOrientation(OrientationHelper.VERTICAL);
        gridview_stationStatus.setLayoutManager(stationStatus_LayoutManager);
        gridview_stationStatus.setHasFixedSize(true);
        gridview_stationStatus.setNestedScrollingEnabled(false);
        gridview_stationStatus.setItemAnimator(new DefaultItemAnimator());
        gridview_stationStatus.setNestedScrollingEnabled(false);
        filterStationStatusAdapter = new FilterStationStatusAdapter(_mActivity);
        gridview_stationStatus.setAdapter(filterStationStatusAdapter);

        // The operator grid uses 12 spans so items can differ in width. getSpanSize gives names of
        // five or more characters 6 spans (half a row) and shorter names 3 (a quarter), so a row
        // holds four short names, two long ones, or one long and two short. It reads the syorgList
        // field at layout time.
        syorg_LayoutManager = new GridLayoutManager(_mActivity, 12);
        syorg_LayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                if(syorgList.get(position).getOrgName().length()>=5){
                    return 6;
                }else{
                    return 3;
                }

            }
        });

        syorg_LayoutManager.setOrientation(OrientationHelper.VERTICAL);
        gridview_syorg.setLayoutManager(syorg_LayoutManager);
        gridview_syorg.setHasFixedSize(true);
        gridview_syorg.setNestedScrollingEnabled(false);
        gridview_syorg.setItemAnimator(new DefaultItemAnimator());
        gridview_syorg.setNestedScrollingEnabled(false);
        filterStationAdapter = new FilterStationAdapter(_mActivity);
        gridview_syorg.setAdapter(filterStationAdapter);

        // The content slides in as soon as the view is built.
        bottomAnimationIn = AnimationUtils.loadAnimation(_mActivity, R.anim.shopinfo_bottom_quick_in);
        rl_filter_centent.startAnimation(bottomAnimationIn);
        filterStationHelp = FilterStationHelp.getInstance(_mActivity);
        // The saved selection must be read before the option lists are requested, because
        // showFilterView reads filterStationInfo to pre-check entries.
        filterStationInfo = filterStationHelp.select();

        presenter.queryRequestParametersList();
        initEvent();

    }
    private Animation out;
    private Animation bottomAnimationIn;
    private void initEvent() {
        // Tapping the outer area closes the panel, but only when Tools.isNotFastClick allows it.
        ll_filter_station.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Tools.isNotFastClick())
                removeSelf();
            }
        });
        // An empty listener makes the content area clickable, so taps inside it are consumed and
        // do not reach the outer layout's close handler.
        rl_filter_centent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        //确定
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new FilterStationInfo, shadowing the field, receives the four strings. Each
                // loop appends every entry whose isCheck is 0 to the matching string field.
                FilterStationInfo filterStationInfo = new FilterStationInfo();
                if(busineHoursList != null && busineHoursList.size() > 0){
                    for(StationStatus stationStatus : busineHoursList){
                        if(stationStatus.getIsCheck()==0){
                            busineHours =  busineHours + stationStatus.getItemCode()+",";
                        }
                    }
                }
                filterStationInfo.setBusineHours(busineHours);

                if(powerTypeList != null && powerTypeList.size() > 0){
                    for(StationStatus stationStatus : powerTypeList){
                        if(stationStatus.getIsCheck()==0){
                            powerType =  powerType + stationStatus.getItemCode()+",";
                        }
                    }
                }
                filterStationInfo.setPowerType(powerType);

                if(stationStatusList != null && stationStatusList.size() > 0){
                    for(StationStatus stationStatus : stationStatusList){
                        if(stationStatus.getIsCheck()==0){
                            stationStatusCode =  stationStatusCode + stationStatus.getItemCode()+",";
                        }
                    }
                }
                filterStationInfo.setStationStatusCode(stationStatusCode);
                if(syorgList != null && syorgList.size() > 0){
                    for(Syorg syorg : syorgList){
                        if(syorg.getIsCheck()==0){
                            // Operator ids are wrapped in single quotes, so ids 7 and 9 give
                            // ",'7','9',". showFilterView matches them with the same ",'id',"
                            // pattern.
                            syorgCode =  syorgCode + "'"+syorg.getOperatorId()+"',";
                        }
                    }
                }
                filterStationInfo.setSyorgCode(syorgCode);


                // The record is saved before FilterStationEvent is posted, so it is already in
                // place when the event is delivered. The event is created with no arguments.
                filterStationHelp = FilterStationHelp.getInstance(_mActivity);
                filterStationHelp.save(filterStationInfo);
                BusManager.getBus().post(new FilterStationEvent());
                removeSelf();

            }
        });

        //重置
        tv_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset marks every entry in all four lists unselected (isCheck 1) and refreshes
                // each adapter. Nothing is saved here, so the stored filter changes only if
                // confirm is pressed afterwards.
                if(busineHoursList != null && busineHoursList.size() > 0){
                    for(int i =0;i<busineHoursList.size();i++){
                        busineHoursList.get(i).setIsCheck(1);
                    }
                    filterBusineHoursAdapter.setData(busineHoursList);
                }

                if(powerTypeList != null && powerTypeList.size() > 0){
                    for(int i =0;i<powerTypeList.size();i++){
                        powerTypeList.get(i).setIsCheck(1);
                    }
                    filterStationPowerAdapter.setData(powerTypeList);
                }

                if(stationStatusList != null && stationStatusList.size() > 0){
                    for(int i =0;i<stationStatusList.size();i++){
                        stationStatusList.get(i).setIsCheck(1);
                    }
                    filterStationStatusAdapter.setData(stationStatusList);
                }

                if(syorgList != null && syorgList.size() > 0){
                    for(int i =0;i<syorgList.size();i++){
                        syorgList.get(i).setIsCheck(1);
                    }
                    filterStationAdapter.setData(syorgList);
                }
                // With every operator cleared, the select-all icon and both flags go to their "not
                // all" values.
                img_select.setBackground(_mActivity.getResources().getDrawable(R.drawable.filter_select_unall));
                selectAll = 1;
                setAllSelect = false;
            }
        });
        //监测全选
        ll_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between all and none. From 1 the value becomes 0 and every operator is
                // checked; from 0 it becomes 1 and every operator is cleared, because selectAll is
                // written straight into each isCheck.
                if(selectAll==1){
                    img_select.setBackground(_mActivity.getResources().getDrawable(R.drawable.filter_select_all));
                    selectAll = 0;
                    setAllSelect = true;
                }else{
                    img_select.setBackground(_mActivity.getResources().getDrawable(R.drawable.filter_select_unall));
                    selectAll = 1;
                    setAllSelect = false;
                }
                for(int i =0;i<syorgList.size();i++){
                    syorgList.get(i).setIsCheck(selectAll);
                }
                if(syorgList != null && syorgList.size() > 0){
                    filterStationAdapter.setData(syorgList);
                }

            }
        });



    }

    /**
     * Closes the panel by playing the slide-out animation, hiding the content, and then, after a
     * 150 ms delay, popping back to the main fragment. The animation is created once and reused
     * until it ends, at which point out is reset to null so the next call builds a new one.
     */
    public void removeSelf() {
        ll_filter_station.setBackgroundColor(getResources().getColor(R.color.transparent));

        if(out == null) {
            out = AnimationUtils.loadAnimation(_mActivity,R.anim.shopinfo_bottom_quick_out);
            out.setDuration(500);
            out.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    out = null;
                    rl_filter_centent.setVisibility(View.GONE);
                    RxTimerUtil.timer(150, new RxTimerUtil.IRxNext() {
                        @Override
                        public void doNext(long number) {

                            // The main fragment is used only for its class, which is the target
                            // popTo returns to; false keeps that target on the stack.
                            popTo(RouteUtils.getMainFragment().getClass(),false);
                        }
                    });
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        // Starting only when the animation has not started or has already ended keeps repeated
        // calls during the 500 ms slide from restarting it.
        if (!out.hasStarted() || out.hasEnded()) {
            rl_filter_centent.startAnimation(out);
        }

    }

    /**
     * Back is always consumed by returning true. When the fast-click check allows it, the panel
     * closes with its animation instead of a plain pop.
     */
    @Override
    public boolean onBackPressedSupport() {
        if(Tools.isNotFastClick()){
            removeSelf();
        }
        return true;
    }

    private void setRecycleStyle() {
    }

    /**
     * The FilterView progress and message callbacks are left empty, so this panel shows no loading
     * or message UI.
     */
    @Override
    public void showProgressDialog(String message) {

    }

    @Override
    public void hideProgressDialog() {

    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    protected boolean userEventBus() {
        return true;
    }
    /**
     * Receives the option lists and replaces the four fields with them after clearing the previous
     * lists. In each non-empty list, an entry is checked (isCheck 0) when the saved string
     * contains ",code,": saved ",2,5," checks codes 2 and 5 but not 25. Entries not found keep the
     * isCheck they arrived with, and an empty saved string checks nothing.
     */
    @Override
    public void showFilterView(FilterInfo filterInfo) {
        if(filterInfo != null){
            busineHoursList.clear();
            powerTypeList.clear();
            stationStatusList.clear();
            syorgList.clear();
            busineHoursList = filterInfo.getBusineHoursList();
            if(busineHoursList != null && busineHoursList.size() > 0){
                if(!TextUtils.isEmpty(filterStationInfo.getBusineHours())){
                    for (int i=0;i<busineHoursList.size();i++){
                        if(filterStationInfo.getBusineHours().contains(","+busineHoursList.get(i).getItemCode()+",")){
                            busineHoursList.get(i).setIsCheck(0);
                        }
                    }
                }
                filterBusineHoursAdapter.setData(busineHoursList);
            }
            powerTypeList = filterInfo.getPowerTypeList();
            if(powerTypeList != null && powerTypeList.size() > 0){
                if(!TextUtils.isEmpty(filterStationInfo.getPowerType())){
                    for (int i=0;i<powerTypeList.size();i++){
                        if(filterStationInfo.getPowerType().contains(","+powerTypeList.get(i).getItemCode()+",")){
                            powerTypeList.get(i).setIsCheck(0);
                        }
                    }
                }
                filterStationPowerAdapter.setData(powerTypeList);
            }
            stationStatusList = filterInfo.getStationStatusList();
            if(stationStatusList != null && stationStatusList.size() > 0){
                if(!TextUtils.isEmpty(filterStationInfo.getStationStatusCode())){
                    for (int i=0;i<stationStatusList.size();i++){
                        if(filterStationInfo.getStationStatusCode().contains(","+stationStatusList.get(i).getItemCode()+",")){
                            stationStatusList.get(i).setIsCheck(0);
                        }
                    }
                }
                filterStationStatusAdapter.setData(stationStatusList);
            }
            // For operators, a missing id or an empty saved string clears setAllSelect. If every
            // id is found the flag keeps its value, so a saved string holding all ids shows the
            // select-all icon.
            syorgList = filterInfo.getSyorgList();
            if(syorgList != null && syorgList.size() > 0){
                if(!TextUtils.isEmpty(filterStationInfo.getSyorgCode())){
                    for (int i=0;i<syorgList.size();i++){
                        if(filterStationInfo.getSyorgCode().contains(",'"+syorgList.get(i).getOperatorId()+"',")){
                            syorgList.get(i).setIsCheck(0);
                        }else{
                            setAllSelect = false;
                        }
                    }
                }else{
                    setAllSelect = false;
                }
                filterStationAdapter.setData(syorgList);
            }
            // selectAll is set to match the loaded state so the next select-all tap flips from it.
            // If the operator list is null or empty, setAllSelect keeps its value, which is true
            // on first load.
            if(setAllSelect){
                img_select.setBackground(_mActivity.getResources().getDrawable(R.drawable.filter_select_all));
                selectAll = 0;
            }else{
                img_select.setBackground(_mActivity.getResources().getDrawable(R.drawable.filter_select_unall));
                selectAll = 1;
            }


        }
    }

    /**
     * Applies one change from a grid. Level 1 to 4 picks business hours, power type, station
     * status or operators, position indexes that list, and checkvValue becomes the new isCheck.
     * Other levels are ignored.
     */
    @Subscribe
    public void setFilterEvent(FilterLevelEvent event){
        if(event.level==1){
            busineHoursList.get(event.position).setIsCheck(event.checkvValue);
        }else if(event.level==2){
            powerTypeList.get(event.position).setIsCheck(event.checkvValue);
        }else if(event.level==3){
            stationStatusList.get(event.position).setIsCheck(event.checkvValue);
        }else if(event.level==4){
            // After an operator change the select-all state is recomputed, and any entry still at
            // 1 means not all are selected. Three operators with one at 1 give the unall icon and
            // selectAll 1; with all at 0 the panel shows filter_select_all and selectAll 0.
            syorgList.get(event.position).setIsCheck(event.checkvValue);

            setAllSelect = true;

            for(int i =0;i<syorgList.size();i++){
                if (syorgList.get(i).getIsCheck() == 1){
                    setAllSelect = false;
                    break;
                }
            }
            if(setAllSelect){
                img_select.setBackground(_mActivity.getResources().getDrawable(R.drawable.filter_select_all));
                selectAll = 0;
            }else{
                img_select.setBackground(_mActivity.getResources().getDrawable(R.drawable.filter_select_unall));
                selectAll = 1;
            }
        }

    }



}
