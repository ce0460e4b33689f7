/*
 * Shows a non-cancelable dialog holding a circular progress view and closes it partway through a
 * timed fill. show must come before setProgress, because the progress view is only looked up in
 * onCreate. setProgress starts a background thread that advances the view once a second toward a
 * maximum of 40. On the 20th tick it posts message 0 to the handler, which dismisses the dialog on
 * the handler's thread.
 */
package com.telnerex.module_order.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.telnerex.module_order.R;
import com.telnerex.module_order.widget.VehicleCircularProgress;

public class VehicleClearCarDialogOrder extends Dialog {
    private Context context;
    private VehicleCircularProgress progress;
    public VehicleClearCarDialogOrder(Context context) {
        super(context, R.style.MyDialog);
        this.context =context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.order_dialog_clear_order, null);
        setContentView(view);
        setCancelable(false);
        progress = (VehicleCircularProgress) view.findViewById(R.id.vehicle_clean_circularProgress1);
    }
    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that
     * constructs the dialog; any exception thrown by dismiss is swallowed.
     */
    Handler handler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if(msg.what == 0){
                try {
                    dismiss();
                }catch (Exception e){}
            }
        }
    };
    /**
     * Ticks completed so far; the thread reads it to drive the view and to fire the dismiss at 20.
     */
    private int count = 0;
    public void setProgress(){
        progress.setMax(40);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    for (int i=0; i<40; i++) {
                        Thread.sleep(1000);
                        count++;
                        progress.setProgress(count);
                        Log.e("","progress");
                        // Dismissal is requested halfway, at tick 20 of 40, while the loop keeps
                        // running through all 40 ticks.
                        if (count==20){
                            Message msg = handler.obtainMessage();
                            msg.what =0;
                            handler.sendMessage(msg);
                        }
                    }
                    Log.e("","progress------------end");
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
