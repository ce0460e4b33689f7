/*
 * Shows a dialog titled with the transfer station's city name, listing the station's shops through
 * TransferStationAdapter. Confirm closes it and posts an OrderVehicleEvent on the bus; cancel only
 * closes it.
 */
package com.telnerex.module_vehicle.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telnerex.module_base.entity.TransferStation;
import com.telnerex.module_base.event.OrderVehicleEvent;
import com.telnerex.module_vehicle.R;
import com.telnerex.module_vehicle.adapter.TransferStationAdapter;
import com.telnerex.mylibrary.event.BusManager;

/**
 * Booking choice when the shop has transfer stations: lists them for the city and, on confirm,
 * posts OrderVehicleEvent so the booking screen goes on with the order.
 */
public class BookCarDialog extends Dialog {
    private Context context;
    private TransferStation transferStation;
    /**
     * Passed unchanged to the adapter with the shop list; the two-argument constructor sets it to
     * 2.
     */
    private int status;

    public BookCarDialog(Context context, TransferStation transferStation) {
        this(context, transferStation, 2);
    }

    public BookCarDialog(Context context, TransferStation transferStation, int status) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.transferStation = transferStation;
        this.status = status;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.vehicle_dialog_book_car, null);
        setContentView(view);
        // Only touches outside are blocked, so the back key can still cancel the dialog without
        // posting anything.
        setCanceledOnTouchOutside(false);
        TextView title = view.findViewById(R.id.title_tv);
        ListView list = view.findViewById(R.id.lv_transfer_station);
        // A null station leaves the default title and an empty list; a null shop list sets no
        // adapter.
        if (transferStation != null) {
            title.setText(transferStation.getCityName());
            if (transferStation.getTransferStationShopInfoList() != null) {
                TransferStationAdapter adapter = new TransferStationAdapter(context);
                list.setAdapter(adapter);
                adapter.setData(transferStation.getTransferStationShopInfoList(), status);
            }
        }
        view.findViewById(R.id.cancle_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.sure_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed first, then the event is posted, so subscribers run with the dialog
                // already closing.
                dismiss();
                BusManager.getBus().post(new OrderVehicleEvent());
            }
        });
    }
}
