/*
 * Confirmation dialog for cancelling an appeal. Touching outside does not close it. The cancel
 * button only dismisses it. The OK button posts a GetCarEvent tagged "cancel_appeal" on the shared
 * event bus, then dismisses. Each tap is first reported to the Sensors Data auto-track helper.
 */
package com.telnerex.module_order.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.telnerex.module_base.event.GetCarEvent;
import com.telnerex.module_order.R;
import com.telnerex.mylibrary.event.BusManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CancelAppealDialog extends Dialog {
    private Context context;
    private TextView btn_cancle;
    private TextView btn_ok;
    public CancelAppealDialog(Context context) {
        // Uses the MyDialog theme, and keeps the context for inflating the layout in onCreate.
        super(context,R.style.MyDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialoglayout = inflater.inflate(R.layout.cancel_appeal_dialog_auto, null);
        this.setContentView(dialoglayout);
        // Touching outside no longer dismisses it; the back key still can, in which case no event
        // is posted.
        setCanceledOnTouchOutside(false);
       btn_cancle = (TextView) findViewById(R.id.btn_cancle);
       btn_ok = (TextView) findViewById(R.id.btn_ok);
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                dismiss();
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Subscribers on the bus react to the "cancel_appeal" tag; the dialog itself does
                // nothing more than post it.
                GetCarEvent getCarEvent = new GetCarEvent("cancel_appeal");
                BusManager.getBus().post(getCarEvent);
                dismiss();
            }
        });
    }
}
