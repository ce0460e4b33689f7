/*
 * Builds an ad pop-up from a list of Advertising items passed through the arguments. Each item
 * becomes one ImageView page in a ViewPager, with its picture loaded by Universal Image Loader.
 * Tapping a page opens that ad's url through RouteUtils and closes the dialog; the close icon only
 * closes it.
 */
package com.telnerex.module_vehicle.dialog;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telnerex.module_base.base.BaseDialogFragment;
import com.telnerex.module_base.entity.Advertising;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_vehicle.R;
import com.telnerex.module_vehicle.adapter.MyViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Ad pop-up on the map tab: one page per ad picture; tapping a picture opens its page, the close icon dismisses.
 */
public class AdDialogFragment extends BaseDialogFragment {

    public static AdDialogFragment newInstance(List<Advertising> advertisings) {
        AdDialogFragment fragment = new AdDialogFragment();
        Bundle args = new Bundle();
        // Copied into an ArrayList so the Bundle gets a Serializable list whatever list type the
        // caller passed.
        args.putSerializable("advertisings", new ArrayList<>(advertisings));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called in onCreate because DialogFragment applies the style when it creates the dialog
        // later.
        setStyle(STYLE_NO_TITLE, R.style.MyDialog);
    }

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.vehicle_dialog_ad, container, false);
        // Assumes the fragment was made through newInstance; without arguments this line throws.
        List<Advertising> advertisings = (List<Advertising>) getArguments().getSerializable("advertisings");
        List<View> pages = new ArrayList<>();
        // The final loop variable gives each click listener its own ad; an empty list leaves a
        // pager with no pages and only the close icon.
        for (final Advertising advertising : advertisings) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ImageLoader.getInstance().displayImage(advertising.getAdPicture(), image);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissed after routing, using the variant that does not throw if the
                    // fragment's state was already saved.
                    RouteUtils.startHelpRegisterActivate(_mActivity, "", advertising.getAdUrl());
                    dismissAllowingStateLoss();
                }
            });
            pages.add(image);
        }
        ((ViewPager) view.findViewById(R.id.vp_ad)).setAdapter(new MyViewPagerAdapter(pages));
        view.findViewById(R.id.img_ad_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        return view;
    }
}
