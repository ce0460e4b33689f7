/*
 * Explains the free-return parking area on the map in a dialog fragment that can't be cancelled,
 * whose only exit is the acknowledge text. The message is built from two fixed sentences placed
 * around a quoted area name. That name is colored green through HTML font markup.
 */
package com.telnerex.module_vehicle.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnerex.module_vehicle.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class StopCarDialogFrgament extends DialogFragment {


    private TextView main_ikonw_tv;
    private TextView main_message_tv;

    /**
     * The two halves go before and after the highlighted area name in initView.
     */
    private String msg1 = "地图上如果出现这样的一片区域，可以拖动地图过去看看，如果提示是";
    private String msg2 = "那么这整片区域内，只要是合法停车位都能还车啦！当然，区域会有可还的车型限制，还会有各自的服务费，一定要注意查看哦。";
    /**
     * The public no-argument constructor lets the framework recreate the fragment, and newInstance
     * just calls it.
     */
    public StopCarDialogFrgament() {

    }


    public static StopCarDialogFrgament newInstance() {
        return new StopCarDialogFrgament();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        //设置为透明背景
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.vehicle_dialog_fragment_stopcar, container, false);
        //设置触摸dialog外侧不消失
        setCancelable(false);
        initView(view);

        return view;
    }

    private void initView(View view) {
        main_ikonw_tv = (TextView) view.findViewById(R.id.main_ikonw_tv);
        main_message_tv = (TextView) view.findViewById(R.id.main_message_tv);

        // Html.fromHtml turns the font tag into a color span, so "随停还车区域" appears in quotes and in
        // green while the rest keeps the layout's text color.
        main_message_tv.setText(Html.fromHtml(msg1 + "<font color='#38b43c'>" +"\""+ "随停还车区域" + "\"" + "</font>" +msg2));
        main_ikonw_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                dismiss();
            }
        });
    }


}
