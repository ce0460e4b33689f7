/*
 * Shows an ad popup as a DialogFragment. newInstance packs an image address and a target link into
 * the arguments, and initView reads them back and loads the image with rounded corners. Tapping
 * the close image posts a ClearnDialogEvent flagged "marvelTime" and dismisses. Tapping the ad
 * opens the link in an in-app web page, with a one-second guard against repeated taps. Back
 * presses and outside taps do not close it.
 */
package com.telnerex.module_vehicle.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telnerex.module_base.event.ClearnDialogEvent;
import com.telnerex.module_base.utils.GlideRoundTransform;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_vehicle.R;
import com.telnerex.mylibrary.event.BusManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class MarvelDialog extends DialogFragment {

    /**
     * These defaults stand if no arguments were set. initView treats an empty or null picture as
     * nothing to load.
     */
    private String adpicture = "", adUrl = "";
    /**
     * Time in milliseconds of the last accepted ad tap, read and updated only by isFastClick.
     */
    private long lastClickTime;


    /**
     * The values travel in the arguments bundle, which the fragment framework keeps when it
     * recreates the fragment, so they survive where plain fields set after construction would not.
     */
    public static MarvelDialog newInstance(String adpicture, String adUrl) {
        MarvelDialog dialog = new MarvelDialog();
        Bundle bundle = new Bundle();
        bundle.putString("adpicture", adpicture);
        bundle.putString("adUrl", adUrl);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Applies the enter and exit animation style to the dialog's window.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.FragmentDialogAnimation;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A transparent window background lets the layout's own shape show in place of the default
        // dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.vehicle_dialog_marvel, container, false);
        // With cancelable set to false, back presses and outside taps are ignored, which leaves
        // the close image as the only way to dismiss.
        setCancelable(false);
        initView(view);

        return view;
    }

    private void initView(View view) {
        Bundle bundle = getArguments();
        if (bundle != null){
            adpicture = bundle.getString("adpicture");
            adUrl = bundle.getString("adUrl");
        }

        ImageView imageView = (ImageView) view.findViewById(R.id.vehicle_marvel_dialog_img);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                ClearnDialogEvent event = new ClearnDialogEvent();
                // The flag lets subscribers tell which popup was closed.
                event.flag = "marvelTime";
                BusManager.getBus().post(event);
                dismiss();
            }
        });

        ImageView adImg = (ImageView) view.findViewById(R.id.vehicle_marvel_ad_img);
        // Loading is skipped when there is no picture. The view then keeps whatever its layout
        // shows, and its tap handler still opens adUrl.
        if (!TextUtils.isEmpty(adpicture)){
            Glide.with(getActivity())
                    .load(adpicture)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transform(new GlideRoundTransform(getActivity(), 7))
                    .into(adImg);
        }
        adImg.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // A repeat tap within one second of the last accepted one is dropped, so a burst
                // of taps opens a single web page.
                if (isFastClick()){
                    return;
                }
                RouteUtils.getAgentWeb(getActivity(),"了解Marvel X",adUrl);

            }
        });
    }

    /**
     * Returns true if less than 1000 ms has passed since the last accepted tap, and otherwise
     * records the current time and returns false. Example: a tap accepted at 5000 followed by one
     * at 5600 gives 600 < 1000, so the result is true and lastClickTime stays 5000. A later tap at
     * 6100 gives 1100, so the result is false and lastClickTime becomes 6100. Because
     * lastClickTime starts at 0, the first tap passes. synchronized keeps the check and the update
     * together.
     */
    public  synchronized boolean isFastClick() {
        long time = System.currentTimeMillis();
        if ( time - lastClickTime < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
