/*
 * Shows a two-button dialog. Either button posts one ChooseFeeEvent carrying that button's flag
 * and then closes the dialog.
 */
package com.telnerex.module_vehicle.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.telnerex.module_base.event.ChooseFeeEvent;
import com.telnerex.module_vehicle.R;
import com.telnerex.mylibrary.event.BusManager;

/**
 * Asks whether to drop the deductible waiver (CDW); the answer goes out as a ChooseFeeEvent
 * ("no_choose_fee" to drop it, "choose_fee" to keep it).
 */
public class CdwDialog extends Dialog {
    private Context context;

    public CdwDialog(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.vehicle_dialog_cdw, null);
        setContentView(view);
        // With back and outside touches disabled, the user can close the dialog only through the
        // two buttons.
        setCancelable(false);
        view.findViewById(R.id.cancle_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                post("no_choose_fee");
            }
        });
        view.findViewById(R.id.sure_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                post("choose_fee");
            }
        });
    }

    /**
     * The flag is set before posting, so subscribers always see a filled event.
     */
    private void post(String flag) {
        ChooseFeeEvent event = new ChooseFeeEvent();
        event.flag = flag;
        BusManager.getBus().post(event);
        dismiss();
    }
}
