/*
 * LoadSir callback that supplies the network-error page layout and, once that view is built, wires
 * its reload text so a tap posts a NetErrorViewClickEvent on the shared bus. The callback itself
 * performs no reload; whatever listens on the bus decides how to retry, so the error page stays
 * independent of any screen.
 */
package com.telnerex.module_base.laodsircallback;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.telnerex.module_base.R;
import com.telnerex.module_base.event.NetErrorViewClickEvent;
import com.telnerex.mylibrary.event.BusManager;
import com.kingja.loadsir.callback.Callback;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * @describe ${网络错误页}
 */
public class NetErrorCallBack extends Callback {
    @Override
    protected int onCreateView() {
        return R.layout.base_net_error;
    }

    @Override
    protected void onViewCreate(Context context, View view) {
        super.onViewCreate(context, view);
        TextView reloadTV = view.findViewById(R.id.base_reload_tv);
        reloadTV.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Records the tap for Sensors analytics before the event is posted.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                BusManager.getBus().post(new NetErrorViewClickEvent());
            }
        });
    }
}
