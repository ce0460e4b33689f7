/*
 * A full-width dropdown filter with four groups of selectable items, each shown in its own
 * RecyclerView grid, that forwards every selection and button press to listeners set by the
 * caller. The constructor stores the caller's lists and StringBuilders, inflates the layout and
 * runs one init method per group; each init method builds a grid, gives that group's list and
 * StringBuilder to an adapter, and relays the adapter's item checks to the matching listener.
 * Three group headers show or hide their grid, while the fourth header reports to the "all
 * election" listener instead. Reset empties all four StringBuilders in place and redraws the
 * grids, and submit only notifies its listener.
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
import android.widget.TextView;

import com.telnerex.module_base.entity.StationStatus;
import com.telnerex.module_base.entity.Syorg;
import com.telnerex.module_base.interfaces.ItemCheckListener;
import com.telnerex.module_main.R;
import com.telnerex.module_main.interfaces.ItemClickListener;
import com.telnerex.module_main.mvp.adapter.ScreenPopOperatorWindowAdapter;
import com.telnerex.module_main.mvp.adapter.ScreenPopWindowAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class ScreenFilterPopWindow extends PopupWindow{
    private Context mContext;
    private View popupView;
    private RecyclerView rv_rfpw_date,rv_rfpw_ways,rv_rfpw_status,rv_rfpw_city;
    /**
     * These four builders belong to the caller and hold each group's current selection; reset
     * empties them with delete rather than replacing them, so the caller's own references see the
     * cleared state.
     */
    private StringBuilder dateS,chargingModeS,statusS,operatorsS;
    private CheckBox cb_rfpw_date,cb_rfpw_ways,cb_rfpw_status,cb_rfpw_city;
    private TextView tv_rfpw_submit,tv_rfpw_reset;

    /**
     * The empty initial lists are replaced in the constructor by the caller's list objects, not by
     * copies.
     */
    private List<StationStatus> dateList=new ArrayList<>();
    private List<StationStatus> chargingModeList=new ArrayList<>();
    private List<StationStatus> statusList=new ArrayList<>();
    private List<Syorg> operatorsList=new ArrayList<>();


    private LayoutInflater mInflater;
    private GridLayoutManager nearGridLayoutManager,chargingModeGridLayoutManager,statusGridLayoutManager,cityGridLayoutManager;
    private ScreenPopWindowAdapter adapter,chargingModeAdapter,statusAdapter;
    private ScreenPopOperatorWindowAdapter cityAdapter;


    private  ItemCheckListener allElectionCheckListener;
    /**
     * Any of these listeners may stay null; every callback checks before forwarding, so the
     * setters can be called at any time after construction and take effect on the next event.
     */
    private  ItemCheckListener dateCheckListener,chargingModeCheckListener,statusCheckListener,cityCheckListener;
    private  ItemClickListener resetItemClickListener,submitItemClickListener;
    public void setResetItemClickListener(ItemClickListener resetItemClickListener) {
        this.resetItemClickListener = resetItemClickListener;
    }

    public void setSubmitItemClickListener(ItemClickListener submitItemClickListener) {
        this.submitItemClickListener = submitItemClickListener;
    }

    public void setDateCheckListener(ItemCheckListener dateCheckListener) {
        this.dateCheckListener = dateCheckListener;
    }

    public void setChargingModeCheckListener(ItemCheckListener chargingModeCheckListener) {
        this.chargingModeCheckListener = chargingModeCheckListener;
    }

    public void setStatusCheckListener(ItemCheckListener statusCheckListener) {
        this.statusCheckListener = statusCheckListener;
    }

    public void setCityCheckListener(ItemCheckListener cityCheckListener) {
        this.cityCheckListener = cityCheckListener;
    }
    public void setAllElectionCheckListener(ItemCheckListener allElectionCheckListener) {
        this.allElectionCheckListener = allElectionCheckListener;
    }

    /**
     * The order is required: fields are assigned before the init methods because the adapters are
     * built from them, and the submit and reset views are looked up first because initCity
     * attaches their click handlers.
     */
    public ScreenFilterPopWindow(Context context, List<StationStatus> mdateList, List<StationStatus> mchargingModeList, List<StationStatus> mstatusList, List<Syorg> operatorsList, StringBuilder date, StringBuilder charging, StringBuilder status, StringBuilder operators) {
        mInflater= LayoutInflater.from(context);
        mContext=context;
        dateList=mdateList;
        chargingModeList=mchargingModeList ;
        statusList=mstatusList ;
        this.operatorsList=operatorsList ;
        dateS=date;
        chargingModeS=charging;
        statusS=status;
        operatorsS=operators;
        // Inflating with a null parent means the root's layout params are not applied, so the
        // window's size comes from the setWidth and setHeight calls that follow.
        popupView= mInflater.inflate(R.layout.screen_filter_popwindow,null);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);


        tv_rfpw_submit=popupView.findViewById(R.id.tv_rfpw_submit);
        tv_rfpw_reset=popupView.findViewById(R.id.tv_rfpw_reset);


        initDates();
        initChargingMode();
        initStatus();
        initCity();
        setContentView(popupView);
        // Focusable plus outside touchable lets a tap outside the window or the back key dismiss
        // it; PopupWindow relies on a background drawable for that outside-touch handling, hence
        // the transparent one below.
        setFocusable(true);
        setOutsideTouchable(true);
        setTouchable(true);
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        setBackgroundDrawable(dw);
    }
    /**
     * Sets up the date group as a vertical grid of four columns, fed by dateList with dateS as its
     * selection.
     */
    private void initDates() {
        rv_rfpw_date=popupView.findViewById(R.id.rv_rfpw_date);
        cb_rfpw_date=popupView.findViewById(R.id.cb_rfpw_date);
        nearGridLayoutManager=new GridLayoutManager(mContext,4);
        nearGridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rv_rfpw_date.setLayoutManager(nearGridLayoutManager);
        // Fixed size lets the RecyclerView skip relayout of itself when adapter contents change.
        rv_rfpw_date.setHasFixedSize(true);
        // Nested scrolling is turned off so the grid does not scroll by itself inside the popup's
        // scrolling parent.
        rv_rfpw_date.setNestedScrollingEnabled(false);
        rv_rfpw_date.setItemAnimator(new DefaultItemAnimator());
        rv_rfpw_date.setNestedScrollingEnabled(false);

        adapter=new ScreenPopWindowAdapter(mContext,dateList,dateS);
        rv_rfpw_date.setAdapter(adapter);
        adapter.setItemCheckListener(new ItemCheckListener() {
            @Override
            public void onItemCheck(View view, int position, Boolean isChecked) {
                if(dateCheckListener!=null){
                    dateCheckListener.onItemCheck(view,position,isChecked);
                }
            }
        });

        // The header checkbox shows the grid when checked and removes it from layout (GONE) when
        // unchecked; the starting state comes from the layout file.
        cb_rfpw_date.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The analytics click event is recorded before the visibility change.
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
                if(isChecked){
                    rv_rfpw_date.setVisibility(View.VISIBLE);
                }else {
                    rv_rfpw_date.setVisibility(View.GONE);
                }
            }
        });
    }
    /**
     * Same structure as initDates, for the charging mode group.
     */
    private void initChargingMode() {
        rv_rfpw_ways=popupView.findViewById(R.id.rv_rfpw_ways);
        cb_rfpw_ways=popupView.findViewById(R.id.cb_rfpw_ways);
        chargingModeGridLayoutManager=new GridLayoutManager(mContext,4);
        chargingModeGridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rv_rfpw_ways.setLayoutManager(chargingModeGridLayoutManager);
        rv_rfpw_ways.setHasFixedSize(true);
        rv_rfpw_ways.setNestedScrollingEnabled(false);
        rv_rfpw_ways.setItemAnimator(new DefaultItemAnimator());
        rv_rfpw_ways.setNestedScrollingEnabled(false);

        chargingModeAdapter=new ScreenPopWindowAdapter(mContext,chargingModeList,chargingModeS);
        rv_rfpw_ways.setAdapter(chargingModeAdapter);
        // Item checks are relayed only if a charging mode listener has been set.
        chargingModeAdapter.setItemCheckListener(new ItemCheckListener() {
            @Override
            public void onItemCheck(View view, int position, Boolean isChecked) {
                if(chargingModeCheckListener!=null){

                    chargingModeCheckListener.onItemCheck(view,position,isChecked);
                }
            }
        });

        cb_rfpw_ways.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
                if(isChecked){
                    rv_rfpw_ways.setVisibility(View.VISIBLE);
                }else {
                    rv_rfpw_ways.setVisibility(View.GONE);
                }
            }
        });
    }
    /**
     * Same structure as initDates, for the status group.
     */
    private void initStatus() {
        rv_rfpw_status=popupView.findViewById(R.id.rv_rfpw_status);
        cb_rfpw_status=popupView.findViewById(R.id.cb_rfpw_status);
        statusGridLayoutManager=new GridLayoutManager(mContext,4);
        statusGridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rv_rfpw_status.setLayoutManager(statusGridLayoutManager);
        rv_rfpw_status.setHasFixedSize(true);
        rv_rfpw_status.setNestedScrollingEnabled(false);
        rv_rfpw_status.setItemAnimator(new DefaultItemAnimator());
        rv_rfpw_status.setNestedScrollingEnabled(false);

        statusAdapter=new ScreenPopWindowAdapter(mContext,statusList,statusS);
        rv_rfpw_status.setAdapter(statusAdapter);
        statusAdapter.setItemCheckListener(new ItemCheckListener() {
            @Override
            public void onItemCheck(View view, int position, Boolean isChecked) {
                if(statusCheckListener!=null){
                    statusCheckListener.onItemCheck(view,position,isChecked);
                }
            }
        });

        cb_rfpw_status.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
                if(isChecked){
                    rv_rfpw_status.setVisibility(View.VISIBLE);
                }else {
                    rv_rfpw_status.setVisibility(View.GONE);
                }
            }
        });
    }
    /**
     * Sets up the operator group with its own adapter type for Syorg items, and also wires the
     * submit and reset buttons.
     */
    private void initCity() {
        rv_rfpw_city=popupView.findViewById(R.id.rv_rfpw_city);
        cb_rfpw_city=popupView.findViewById(R.id.cb_rfpw_city);
        // Twelve spans are used because both 6 and 3 divide it evenly, giving two or four items
        // per row.
        cityGridLayoutManager =new GridLayoutManager(mContext,12);
        // long operator names take half a row, short ones a quarter
        cityGridLayoutManager .setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Runs at layout time, so operatorsList must have an entry for every adapter
                // position; a six-letter name gets 6 of 12 spans, while a name of exactly five
                // letters gets 3.
                if (operatorsList.get(position).getOrgName().length()>5){
                    return 6;
                } else {
                    return 3;
                }
            }
        });
        cityGridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rv_rfpw_city.setLayoutManager(cityGridLayoutManager);
        rv_rfpw_city.setHasFixedSize(true);
        rv_rfpw_city.setNestedScrollingEnabled(false);
        rv_rfpw_city.setItemAnimator(new DefaultItemAnimator());
        rv_rfpw_city.setNestedScrollingEnabled(false);

        // This adapter receives the caller's operator list and operatorsS, so it works on the same
        // objects that reset later clears.
        cityAdapter=new ScreenPopOperatorWindowAdapter(mContext, operatorsList,operatorsS);
        rv_rfpw_city.setAdapter(cityAdapter);
        cityAdapter.setItemCheckListener(new ItemCheckListener() {
            @Override
            public void onItemCheck(View view, int position, Boolean isChecked) {
                if(cityCheckListener!=null) {
                    cityCheckListener.onItemCheck(view, position, isChecked);
                }
            }
        });

        // Unlike the other headers, this one does not toggle its grid's visibility; it forwards
        // the header button and the fixed value 1001 in place of an item position.
        cb_rfpw_city.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
                if(allElectionCheckListener !=null) {
                    allElectionCheckListener.onItemCheck(buttonView,1001, isChecked);
                }
            }
        });

        // Submit passes the fixed value 1000 and leaves dismissing the popup to the listener.
        tv_rfpw_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                if(submitItemClickListener!=null) {
                    submitItemClickListener.onItemClick(v,1000);
                }
            }
        });

        // Reset clears every selection and then tells the caller, using the same fixed value 1000
        // as submit.
        tv_rfpw_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Deleting from index 0 to length empties each builder without replacing it,
                // keeping the caller's references valid.
                dateS.delete(0,dateS.length());
                chargingModeS.delete(0,chargingModeS.length());
                statusS.delete(0,statusS.length());
                operatorsS.delete(0,operatorsS.length());

                // If the header was checked, setChecked(false) fires its change listener, so the
                // all-election listener receives false with 1001 before the reset listener is
                // called.
                cb_rfpw_city.setChecked(false);
                // The now-empty builders are passed back in so every grid redraws with nothing
                // selected.
                notifyAdapter(dateS,chargingModeS,statusS,operatorsS);
                if(resetItemClickListener!=null) {
                    resetItemClickListener.onItemClick(v,1000);
                }
            }
        });
    }

    /**
     * Replaces the stored builder references with the ones given and hands each to its adapter
     * along with the matching list; later resets then clear these new builders. Passing null would
     * make the next reset fail at delete.
     */
    public void notifyAdapter(StringBuilder date, StringBuilder charging, StringBuilder status,StringBuilder operators){
        dateS=date;
        chargingModeS=charging;
        statusS=status;
        operatorsS=operators;
        // Each adapter is null-checked before it is refreshed.
        if(adapter!=null){
            adapter.notifyAdapter(dateS,dateList);
        }
        if(cityAdapter!=null){
            cityAdapter.notifyAdapter(operatorsS,operatorsList);
        }
        if(chargingModeAdapter!=null){
            chargingModeAdapter.notifyAdapter(chargingModeS,chargingModeList);
        }
        if(statusAdapter!=null){
            statusAdapter.notifyAdapter(statusS,statusList);
        }
    }
}
