/*
 * Dialog that asks for a ground-lock number. Cancel closes it. Confirm trims the input and shows a
 * short toast if nothing is left. Otherwise it parses the text to an int, posts
 * StopGroundEvent(number, true) on the shared bus, and closes. setEmptyText clears the field so
 * the same dialog can be shown again.
 */
package com.telnerex.module_order.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.telnerex.module_base.event.StopGroundEvent;
import com.telnerex.module_order.R;
import com.telnerex.mylibrary.event.BusManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class GroundLockDialog extends Dialog{

    private TextView chooseTV;
    private TextView cancleTV;
    private EditText ground_number_et;
    private Context context;
    public GroundLockDialog(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.dialog_ground_lock, null);
        setContentView(rootView);
        // Touching outside is ignored, but the back key can still close the dialog without
        // posting.
        setCanceledOnTouchOutside(false);
        ground_number_et = (EditText) rootView.findViewById(R.id.ground_number_et);
        cancleTV = (TextView) rootView.findViewById(R.id.cancle_tv);
        chooseTV = (TextView) rootView.findViewById(R.id.sure_tv);

        cancleTV.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                dismiss();
            }
        });

        chooseTV.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Trimming makes input of only spaces count as empty, so it gets the toast rather
                // than reaching parseInt.
                String groundNumber = ground_number_et.getText().toString().trim();
                if (TextUtils.isEmpty(groundNumber)) {
                    Toast.makeText(context, "请输入地锁编号", Toast.LENGTH_SHORT).show();
                } else {
                    // Leading zeros are dropped by the parse, so "0012" is posted as 12.
                    int mGroundNumber = Integer.parseInt(groundNumber);
                    BusManager.getBus().post(new StopGroundEvent(mGroundNumber, true));
                    dismiss();
                }
            }
        });


    }

    /**
     * The field exists only after onCreate, so this must be called on a dialog that has already
     * been shown at least once.
     */
    public void setEmptyText(){
        ground_number_et.setText("");
    }

    /**
     * Only delegates to Dialog, so it behaves exactly like the inherited method.
     */
    @Override
    public void setOnDismissListener(@Nullable DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(listener);
    }

}
