/*
 * Shows a list of images taken from one comma-separated URL string passed as the fragment
 * argument. The URLs are split into urlString, which backs the adapter. Tapping a row opens a
 * photo preview of the URL at that row's position.
 */
package com.telnerex.module_user.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telnerex.module_base.base.BaseFragment;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_user.R;
import com.telnerex.module_user.adapter.InforPublicityAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class InforPublicityFragment extends BaseFragment {

    private ListView infoListview;
    private InforPublicityAdapter inforPublicityAdapter;
    private String picUrl;
    /**
     * Backing list shared by the adapter and the click handler. A row position indexes straight
     * into it.
     */
    private List<String> urlString = new ArrayList<>();

    public static InforPublicityFragment newInstance(String url){
        InforPublicityFragment fragment = new InforPublicityFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_inforpublicity;
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if(bundle != null){
            picUrl= bundle.getString("url");
        }
        infoListview= (ListView) view.findViewById(R.id.info_listview);
        inforPublicityAdapter=new InforPublicityAdapter(_mActivity);
        infoListview.setAdapter(inforPublicityAdapter);
        if (!TextUtils.isEmpty(picUrl)) {
            // Splitting "a.jpg,b.jpg" gives two entries. String.split drops trailing empty pieces,
            // so "a,b," also gives two, but "a,,b" keeps an empty middle entry.
            String[] split = picUrl.split(",");
            for (int i=0;i<split.length;i++){
                urlString.add(split[i]);
            }
            inforPublicityAdapter.setData(urlString);
        }
        // Without a URL argument, the adapter receives the still-empty list.
        inforPublicityAdapter.setData(urlString);
        initEvent();
    }

    private void initEvent() {
        infoListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               SensorsDataAutoTrackHelper.trackListView(parent, view, position);
               // The clicked position is used directly as the index into urlString, the same list
               // given to the adapter.
               RouteUtils.startPreviewPhoto(_mActivity,urlString.get(position));
            }
        });

    }

    @Override
    protected String getToolbarTitle() {
        return "证照信息公示";
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }
}
