/*
 * A centered dialog with a confirm label and a close icon. The close icon only dismisses it. The
 * confirm label first calls the optional OnClickSureListener and then dismisses. onCreate must
 * inflate the layout before initView looks up the two views, and bindEvents must run after
 * initView because it attaches listeners to those views. Window animation and centering come from
 * BaseDialog.
 */
package com.telnerex.module_main.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnerex.module_main.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ApplyPointDialog extends BaseDialog {
    private Context context;
    private TextView tv_sure;
    private ImageView iv_close;
    private OnClickSureListener onClickSureListener;
    /**
     * Returns this so the listener can be set in the same expression that builds the dialog,
     * before show().
     */
    public ApplyPointDialog setOnClickSureListener(OnClickSureListener onClickSureListener) {
        this.onClickSureListener = onClickSureListener;
        return this;
    }

    public ApplyPointDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_apply_point);
        // The order is fixed: views are found, back and outside-touch cancel are enabled, then
        // clicks are wired onto the found views.
        initView();
        setDefaultValues();
        bindEvents();
    }

    private void initView() {
        tv_sure = (TextView) findViewById(R.id.tv_sure);
        iv_close = (ImageView) findViewById(R.id.iv_close);
    }

    private void setDefaultValues() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    private void bindEvents() {
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                dismiss();
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // The listener is optional; when it is set it runs before dismiss(), so it still
                // sees the dialog as showing.
                if (onClickSureListener != null) {
                    onClickSureListener.onClickSure();
                }
               dismiss();
            }
        });
    }

    public interface OnClickSureListener {
        void onClickSure();
    }
}
