/*
 * A dialog fragment that asks the user whether to switch to a given city. The city name and
 * coordinates travel in the fragment arguments, are read back when the view is built, and are
 * shown in the message. Cancel only dismisses. Confirm dismisses and posts a SelectCityEvent on
 * the shared bus, carrying an AllCityBean built from those same three values.
 */
package com.telnerex.module_main.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnerex.module_base.entity.AllCityBean;
import com.telnerex.module_base.event.SelectCityEvent;
import com.telnerex.module_main.R;
import com.telnerex.mylibrary.event.BusManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ChangeCityDialogFragment extends DialogFragment {
    private TextView cancelTV;
    private TextView sureTV;
    private TextView msgTV;

    private String city;
    private double latitude;
    private double longitude;

    /**
     * Keeping the values in the arguments Bundle rather than in fields lets them survive when the
     * system recreates the fragment.
     */
    public static ChangeCityDialogFragment newInstance(String city, double latitude, double longitude) {
        ChangeCityDialogFragment fragment = new ChangeCityDialogFragment();
        Bundle args = new Bundle();
        args.putString("city", city);
        args.putDouble("latitude", latitude);
        args.putDouble("longitude", longitude);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A transparent window background lets the inflated layout's own shape and corners show
        // instead of the default dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View view = inflater.inflate(R.layout.main_dialog_fragment_change_city, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            city = bundle.getString("city");
            latitude = bundle.getDouble("latitude");
            longitude = bundle.getDouble("longitude");
        }
        // When no city was supplied, a fixed city name is used. In that case latitude and
        // longitude stay at their default 0.0.
        if (city == null) {
            city = "上海市";
        }

        cancelTV = view.findViewById(R.id.main_change_city_cancel_tv);
        sureTV = view.findViewById(R.id.main_change_city_sure_tv);
        msgTV = view.findViewById(R.id.main_dialog_change_city_msg);
        // The message embeds the city name, followed by a blank line and the question.
        msgTV.setText("当前所在城市是" + city + "\n" + "\n是否切换到该城市去用车?");
        cancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                dismiss();
            }
        });
        sureTV.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // The dialog closes before the event is posted. The bean reuses the fields read in
                // initView, and 0 and true are passed through to SelectCityEvent unchanged.
                dismiss();
                AllCityBean allCityBean = new AllCityBean();
                allCityBean.setCity(city);
                allCityBean.setLatitude(latitude);
                allCityBean.setLongitude(longitude);
                BusManager.getBus().post(new SelectCityEvent(allCityBean, 0, true));
            }
        });
    }
}
