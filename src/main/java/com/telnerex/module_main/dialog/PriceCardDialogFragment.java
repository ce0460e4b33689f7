/*
 * Shows a station's pricing in a dialog window pinned to the bottom of the screen that fills the
 * screen. The caller passes electricity and service price lists and a parking fee, which go into
 * the fragment arguments. One title view and one body view display a single category. Electricity,
 * service and parking are applied in that order, each overwriting both views, so the last category
 * present is the one shown. The complete button only dismisses.
 */
package com.telnerex.module_main.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.telnerex.module_base.base.BaseDialogFragment;
import com.telnerex.module_base.entity.QueryStationBean;
import com.telnerex.module_main.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.Serializable;
import java.util.List;

/*
 * 价格卡片信息
 * */
public class PriceCardDialogFragment extends BaseDialogFragment {

    /**
     * Read back from the arguments in initView. These fields stay null if no arguments are set.
     */
    private List<QueryStationBean.ElectricityInfoListBean> electricityInfoList;
    private List<QueryStationBean.ServiceInfoListBean> serviceInfoList;
    private String parkingFee;
    private TextView tv_pcdf_fee;
    private TextView tv_pcdf_fee1;
    private TextView tv_pcdf_complete;


    /**
     * The lists are cast to Serializable, so callers must pass a serializable List implementation
     * such as ArrayList; otherwise the cast throws ClassCastException.
     */
    public static PriceCardDialogFragment newInstance(List<QueryStationBean.ElectricityInfoListBean> electricityInfoList, List<QueryStationBean.ServiceInfoListBean> serviceInfoList, String parkingFee) {
        PriceCardDialogFragment fragment = new PriceCardDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("electricityInfoList", (Serializable) electricityInfoList);
        args.putSerializable("serviceInfoList", (Serializable) serviceInfoList);
        args.putString("parkingFee", parkingFee);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onStart() {
        super.onStart();
        // 设置布局宽度充满父类
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        android.view.WindowManager.LayoutParams p = window.getAttributes();

        //位置底部,宽高充满父类
        p.gravity = Gravity.BOTTOM;
        // -1 is MATCH_PARENT, so the window fills the screen width and height, with its content
        // placed at the bottom.
        p.width = -1;
        p.height = -1;
        window.setAttributes(p);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.price_card_dialog_view, container, false);
            initView(rootView);
        return rootView;
    }

    private void initView(View view) {
        tv_pcdf_fee = view.findViewById(R.id.tv_pcdf_fee);
        tv_pcdf_fee1 = view.findViewById(R.id.tv_pcdf_fee1);
        tv_pcdf_complete = view.findViewById(R.id.tv_pcdf_complete);

        Bundle bundle = getArguments();
        if (bundle != null) {
            electricityInfoList = (List<QueryStationBean.ElectricityInfoListBean>) bundle.getSerializable("electricityInfoList");
            serviceInfoList = (List<QueryStationBean.ServiceInfoListBean>) bundle.getSerializable("serviceInfoList");
            // The parking fee defaults to "" when the key is absent, and the empty check below
            // then skips it.
            parkingFee = bundle.getString("parkingFee", "");
        }
        // Each line is "slot: price" followed by a newline. Two entries give two lines with a
        // trailing newline, and an empty list sets the title and leaves the body empty.
        if (electricityInfoList!=null){
            tv_pcdf_fee.setText("电费");
            String elec = "";
            for (int i = 0; i < electricityInfoList.size(); i++) {
                elec += electricityInfoList.get(i).getElectricityTimeSlot() + ": " + electricityInfoList.get(i).getElectricityPrice() + "\n";
            }
            tv_pcdf_fee1.setText(elec);
        }
        // When both lists are passed, this block overwrites the electricity text, so only the
        // service prices remain visible.
        if (serviceInfoList!=null){
            tv_pcdf_fee.setText("服务费");
            String serv = "";
            for (int i = 0; i < serviceInfoList.size(); i++) {
                serv += serviceInfoList.get(i).getServiceTimeSlot() + ": " + serviceInfoList.get(i).getServicePrice() + "\n";
            }
            tv_pcdf_fee1.setText(serv);
        }
        // A non-empty parking fee replaces whatever the lists wrote. If all three are supplied,
        // only the parking fee is shown.
        if (parkingFee!= null && !parkingFee.isEmpty()){
            tv_pcdf_fee.setText("停车费");
            tv_pcdf_fee1.setText(parkingFee);
        }

        tv_pcdf_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                // dismissAllowingStateLoss lets the dialog close even after the host's state has
                // been saved.
                dismissAllowingStateLoss();
            }
        });

    }


}
