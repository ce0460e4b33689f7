/*
 * Menu screen that routes to two follow-up screens. The first card opens the fragment returned by
 * RouteUtils.getSuggestFragment with five empty strings, and the second card opens
 * FeedbackFragment. Both are pushed with start(), so going back from either returns here, while
 * the back control pops this screen.
 */
package com.telnerex.module_main.mvp.fragment.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.telnerex.module_base.base.BaseFragment;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_main.R;
import com.meetsl.scardview.SCardView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * 投诉与建议
 */
public class ComplaintSuggestionsFragment extends BaseFragment implements View.OnClickListener {

    private TextView tv_csf_back;
    private SCardView scv_caf_card1;
    private SCardView scv_caf_card2;

    public ComplaintSuggestionsFragment() {
    }

    public static SupportFragment newInstance() {

        return new ComplaintSuggestionsFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_complaint_suggestions;
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        tv_csf_back = (TextView) view.findViewById(R.id.tv_csf_back);
        scv_caf_card1 = (SCardView) view.findViewById(R.id.scv_caf_card1);
        scv_caf_card2 = (SCardView) view.findViewById(R.id.scv_caf_card2);
        scv_caf_card1.setOnClickListener(this);
        scv_caf_card2.setOnClickListener(this);
        tv_csf_back.setOnClickListener(this);


    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Each click is reported to the analytics tracker before the view id picks the action; a
        // click on any other view is only tracked.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (v.getId() == R.id.tv_csf_back) {
            pop();
        } else if (v.getId() == R.id.scv_caf_card1) {
            start(RouteUtils.getSuggestFragment("", "", "", "", ""));
        } else if (v.getId() == R.id.scv_caf_card2) {
            start(FeedbackFragment.newInstance());
        }
    }

}
