/*
 * Shows a two-button insurance prompt and reports the user's choice through the shared event bus,
 * then closes itself. The cancel view posts an InsuranceEvent built with 0 and the confirm view
 * posts one built with 1, so subscribers tell the choice apart by that value. Nothing is returned
 * to the caller directly.
 */
package com.telnerex.module_vehicle.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.telnerex.module_base.event.InsuranceEvent;
import com.telnerex.module_vehicle.R;
import com.telnerex.mylibrary.event.BusManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 弹窗
 */

public class InsuranceDialog extends Dialog {
    /**
     * Kept so onCreate can inflate the layout, because the constructor runs before any view
     * exists.
     */
    private Context context;
    private TextView cancleTV;
    private TextView chooseTV;

    public InsuranceDialog(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_insurance, null);
        setContentView(view);
        // Outside taps are ignored, so the dialog ends only through one of the two buttons, and
        // each button posts an event before dismissing.
        setCanceledOnTouchOutside(false);
        cancleTV = (TextView) view.findViewById(R.id.cancle_tv);
        chooseTV = (TextView) view.findViewById(R.id.sure_tv);
        cancleTV.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                // Value 0 marks the cancel choice, and the confirm handler below posts 1.
                InsuranceEvent insuranceEvent = new InsuranceEvent(0);
                BusManager.getBus().post(insuranceEvent);
                dismiss();
            }
        });

        chooseTV.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                InsuranceEvent insuranceEvent = new InsuranceEvent(1);
                BusManager.getBus().post(insuranceEvent);
                dismiss();
            }
        });
    }
}
