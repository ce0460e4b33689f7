/*
 * A card that starts a point-of-interest search and then displays the chosen place. A tap on the
 * card posts StartMainBrotherFragmentEvent with the search fragment for the stored entrance,
 * leaving the host to open it. Results come back over the event bus: SetChoosePoiEvent fills in
 * the name and address and swaps the empty search row for the filled one, and
 * RemoveSearchShopCardEvent removes the card.
 */
package com.telnerex.module_vehicle.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnerex.module_base.anim.CardPullUpAnimator;
import com.telnerex.module_base.base.BaseFragment;
import com.telnerex.module_base.event.RemoveSearchShopCardEvent;
import com.telnerex.module_base.event.SetChoosePoiEvent;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_vehicle.R;
import com.telnerex.mylibrary.event.BusManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.Subscribe;

public class PoiChooseFragment extends BaseFragment {

    private LinearLayout lyPoiChoose;
    private LinearLayout searchPosition;
    private LinearLayout searchPositionSet;
    private TextView destPosName;
    private TextView destPosAddr;

    private String entrance;

    /**
     * entrance is stored only to be passed to RouteUtils.getSearchPoiFragment when the card is
     * tapped.
     */
    public static PoiChooseFragment newInstance(String entrance) {
        Bundle args = new Bundle();
        PoiChooseFragment fragment = new PoiChooseFragment();
        args.putString("entrance", entrance);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new CardPullUpAnimator();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_poi_choose;
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // No default is given, so a missing key leaves entrance null when the search fragment
            // is requested.
            entrance = bundle.getString("entrance");
        }
        lyPoiChoose = view.findViewById(R.id.ly_poi_choose);
        searchPosition = view.findViewById(R.id.search_position);
        searchPositionSet = view.findViewById(R.id.search_position_set);
        destPosName = view.findViewById(R.id.dest_pos_name);
        destPosAddr = view.findViewById(R.id.dest_pos_addr);
        lyPoiChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getSearchPoiFragment(entrance)));
            }
        });
    }

    @Override
    protected boolean userEventBus() {
        return true;
    }

    @Subscribe
    public void remove(RemoveSearchShopCardEvent event) {
        // getFragmentManager returns null once the fragment is detached. commitAllowingStateLoss
        // lets the removal proceed even after the host has saved its state, where commit would
        // throw.
        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    @Subscribe
    public void setpoiName(SetChoosePoiEvent event){
        // Concatenating with "" turns a null name or address into the text "null" instead of
        // throwing.
        destPosName.setText(""+event.name);
        destPosAddr.setText(""+event.address);
        // Hides the placeholder row and shows the filled row. Nothing here switches them back.
        searchPosition.setVisibility(View.GONE);
        searchPositionSet.setVisibility(View.VISIBLE);
    }
}
