/*
 * Shows a two-wheel picker for a time within the next 24 hours, reusing province and city naming
 * for hours and minutes. initProvinceDatas builds 25 hour labels once, running from the current
 * hour to the same hour tomorrow, and stores each hour's valid minute labels in mCitisDatasMap
 * keyed by the hour label. Turning the hour wheel rebuilds the minute wheel and resets it to its
 * first entry. Both wheel changes keep mCurrentProviceName and mCurrentCityName in step.
 * Confirming posts a SelectTimeEvent with both labels through BusManager and then dismisses the
 * dialog.
 */
package com.telnerex.module_base.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.telnerex.module_base.R;
import com.telnerex.module_base.entity.CityModel;
import com.telnerex.module_base.entity.ProvinceModel;
import com.telnerex.module_base.event.SelectTimeEvent;
import com.telnerex.module_base.widget.adapter.ArrayWheelAdapter;
import com.telnerex.mylibrary.event.BusManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectRemainTimeDialog extends Dialog implements OnWheelChangedListener {

    private Context context;
    private WheelView mViewProvince;
    private WheelView mViewCity;
    private TextView select_time_cancel_btn, select_time_sure_btn;

    /**
     * Hour labels in wheel order, so the hour wheel's index maps straight to a label and then to a
     * map key.
     */
    protected String[] mProvinceDatas;
    /**
     * key - 省 value - 市
     */
    protected Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
    /**
     * The label of the selected hour, for example "14点" or "明天 03点".
     */
    protected String mCurrentProviceName;
    /**
     * The label of the selected minute, such as "07分". The confirm button reads it together with
     * the hour label.
     */
    protected String mCurrentCityName;

    public SelectRemainTimeDialog(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        View mRootView = LayoutInflater.from(context).inflate(R.layout.base_dialog_selecttime, null);
        setContentView(mRootView);
        // Views must be found before listeners and data can use them, so this order is required.
        setUpViews();
        setUpListener();
        setUpData();
    }

    private void setUpViews() {
        mViewProvince = (WheelView) findViewById(R.id.id_province);
        mViewCity = (WheelView) findViewById(R.id.id_city);
        select_time_cancel_btn = (TextView) findViewById(R.id.select_time_cancel_btn);
        select_time_sure_btn = (TextView) findViewById(R.id.select_time_sure_btn);
    }

    private void setUpListener() {
        // 添加change事件
        mViewProvince.addChangingListener(this);
        // 添加change事件
        mViewCity.addChangingListener(this);
        select_time_cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                dismiss();
            }
        });
        select_time_sure_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                SelectTimeEvent selectTimeEvent = new SelectTimeEvent();
                selectTimeEvent.setmCurrentProviceName(mCurrentProviceName);
                selectTimeEvent.setmCurrentCityName(mCurrentCityName);
                // The event carries the display labels as they are, not numeric hour and minute
                // values.
                BusManager.getBus().post(selectTimeEvent);
                dismiss();
            }
        });
    }

    private void setUpData() {
        initProvinceDatas();
        mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(context, mProvinceDatas));
        // 设置可见条目数量
        mViewProvince.setVisibleItems(7);
        mViewCity.setVisibleItems(7);
        // Fills the minute wheel for the hour wheel's current item and sets both current names.
        updateCities();
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // A new hour changes which minutes are valid, so the minute list is rebuilt; a new minute
        // only updates the stored minute label.
        if (wheel == mViewProvince) {
            updateCities();
        } else if (wheel == mViewCity) {
            updateAreas();
        }
    }

    /**
     * 根据当前的省，更新市WheelView的信息
     */
    private void updateCities() {
        int pCurrent = mViewProvince.getCurrentItem();
        mCurrentProviceName = mProvinceDatas[pCurrent];
        String[] cities = mCitisDatasMap.get(mCurrentProviceName);
        if (cities == null) {
            // An hour with no entry in the map gets a single blank row, so the minute wheel always
            // has an adapter with content.
            cities = new String[]{""};
        }
        mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(context, cities));
        // Resetting to index 0 keeps the position valid when the new minute list is shorter, as
        // the first and last hours usually are.
        mViewCity.setCurrentItem(0);
        updateAreas();
    }

    /**
     * 根据市WheelView的当前项，更新当前选中的市名称
     */
    private void updateAreas() {
        int pCurrent = mViewCity.getCurrentItem();
        // Reads from the same array the minute adapter was built from, so the index lines up with
        // the visible row.
        mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName)[pCurrent];

    }

    /**
     * 生成从当前时刻起24小时内的时、分数据
     */
    protected void initProvinceDatas() {
        List<ProvinceModel> provinceList = new ArrayList<ProvinceModel>();
        try {
            Calendar calendar = Calendar.getInstance();
            int curHour = calendar.get(Calendar.HOUR_OF_DAY);
            int curMinute = calendar.get(Calendar.MINUTE);

            // i goes from 0 to 24 inclusive, giving 25 hours. At 14:37 the labels run "14点" to
            // "23点" and then "明天 00点" to "明天 14点".
            for (int i = 0; i <= 24; i++) {
                ProvinceModel provinceModel = new ProvinceModel();
                // hour is at most curHour + 24 = 47, so subtracting 24 once always gives an hour
                // from 0 to 23 of tomorrow.
                int hour = curHour+i;
                if(hour<24){
                    // "%02d" pads today's hours; tomorrow's labels pad by hand to the same two
                    // digits.
                    provinceModel.setName(String.format("%02d",hour)+"点");
                }else{
                    hour = hour-24;
                    if(hour < 10){
                        provinceModel.setName("明天 0"+hour+"点");
                    }else{
                        provinceModel.setName("明天 "+hour+"点");
                    }
                }
                // The current hour offers only the minutes still to come. At 14:37 that is "37分"
                // to "59分", which is 23 entries.
                if(i == 0 ){
                    List<CityModel> cityList = new ArrayList<CityModel>();
                    for (int j = curMinute; j < 60; j++) {
                        CityModel cityModel = new CityModel();
                        cityModel.setName(String.format("%02d",j) + "分");
                        cityList.add(cityModel);
                    }
                    provinceModel.setCityList(cityList);
                }else if(i>0 && i<24){
                    List<CityModel> cityList = new ArrayList<CityModel>();
                    for (int j = 0; j < 60; j++) {
                        CityModel cityModel = new CityModel();
                        cityModel.setName(String.format("%02d",j) + "分");
                        cityList.add(cityModel);
                    }
                    provinceModel.setCityList(cityList);
                }else if(i == 24){
                    List<CityModel> cityList = new ArrayList<CityModel>();
                    for (int j = 0; j <= curMinute; j++) {
                        CityModel cityModel = new CityModel();
                        cityModel.setName(String.format("%02d",j) + "分");
                        cityList.add(cityModel);
                    }
                    provinceModel.setCityList(cityList);
                }
                provinceList.add(provinceModel);
            }
            if (!provinceList.isEmpty()) {
                // Starts the current hour label at the first entry, the present hour.
                mCurrentProviceName = provinceList.get(0).getName();
                provinceList.get(0).getCityList();
            }

            // Labels are unique map keys, because the same hour today and tomorrow differ by the
            // "明天" prefix, for example "14点" and "明天 14点".
            mProvinceDatas = new String[provinceList.size()];
            for (int i = 0; i < provinceList.size(); i++) {
                // 遍历所有省的数据
                mProvinceDatas[i] = provinceList.get(i).getName();
                List<CityModel> cityList = provinceList.get(i).getCityList();
                String[] cityNames = new String[cityList.size()];
                for (int j = 0; j < cityList.size(); j++) {
                    // 遍历省下面的所有市的数据
                    cityNames[j] = cityList.get(j).getName();
                }
                mCitisDatasMap.put(provinceList.get(i).getName(), cityNames);
            }
        } catch (Throwable e) {
            // Any failure while building the lists is only printed. The arrays and map keep
            // whatever was filled in before the failure.
            e.printStackTrace();
        }
    }
}
