/*
 * Shows a dialog from the takepohto layout whose only button, pop_takephoto, calls the callback
 * set with setOnClickSure. The callback is optional. In either case the click goes to analytics,
 * and this class does not dismiss the dialog.
 */
package com.renrirex.carsharing.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.renrirex.carsharing.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

//自定义的提示dialog
public class TakePhotoDialog extends Dialog implements View.OnClickListener{
    private Context context;
    private OnClickSure clickSure;
    public void setOnClickSure(OnClickSure clickSure) {
        this.clickSure = clickSure;
    }
    public TakePhotoDialog(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.takepohto, null);
        setContentView(view);
        Button recognizeCancel = (Button) view.findViewById(R.id.pop_takephoto);
        recognizeCancel.setOnClickListener(this);
    }
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.pop_takephoto:
                // Guarded, so a tap with no callback registered does nothing beyond the analytics
                // call.
                if (clickSure != null) {
                    clickSure.clickSure();
                }
                break;
        }
    }
    public interface OnClickSure {
        void clickSure();
    }
}
