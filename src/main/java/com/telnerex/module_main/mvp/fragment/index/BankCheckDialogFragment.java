/*
 * Shows a full-screen confirmation of bank details before they are submitted. newInstance stores
 * the car number, bank account number, holder name and bank name in the arguments bundle, onCreate
 * reads them back into fields, and initView displays them. Confirming posts a SubmitBankEvent on
 * the shared bus and closes the dialog, leaving the actual submission to whoever listens for that
 * event. Every other tappable area only closes the dialog. initView relies on onCreate having
 * filled the fields, which the fragment lifecycle ensures by running onCreate before onCreateView.
 */
package com.telnerex.module_main.mvp.fragment.index;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnerex.module_base.base.BaseDialogFragment;
import com.telnerex.module_base.event.SubmitBankEvent;
import com.telnerex.module_main.R;
import com.telnerex.mylibrary.event.BusManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class BankCheckDialogFragment extends BaseDialogFragment {

    private String carNumber;

    private String bankNumber;

    private String name;

    private String bankName;

    private TextView tv_car_number;

    private TextView name_tv;

    private TextView tv_bank_number;

    private TextView tv_bank_name;

    private TextView tv_sure;

    private TextView tv_back;

    /**
     * Storing the values in the arguments lets them survive when the system recreates the
     * fragment; the keys used here must match the ones read in onCreate.
     */
    public static BankCheckDialogFragment newInstance(String carNumber, String bankNumber, String name, String bankName) {
        BankCheckDialogFragment fragment = new BankCheckDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("carNumber",carNumber);
        bundle.putString("bankNumber",bankNumber);
        bundle.putString("name",name);
        bundle.putString("bankName",bankName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent50)));
        // Passing false keeps the layout from being attached to the container here, because the
        // dialog attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_bank_check_dialog, container,false);
        initView(view);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle runs in onCreate, before the dialog is built, so the theme from the
        // module_vehicle resources takes effect.
        setStyle(BaseDialogFragment.STYLE_NORMAL, com.telnerex.module_vehicle.R.style.ad_dialog_theme);

        Bundle bundle = getArguments();
        // Without arguments the four fields stay null; TextView.setText treats null as empty text,
        // so the dialog then shows blank values.
        if (bundle != null) {
            carNumber = bundle.getString("carNumber");
            bankNumber = bundle.getString("bankNumber");
            name = bundle.getString("name");
            bankName = bundle.getString("bankName");
        }
    }

    private void initView(View view) {
        tv_car_number = (TextView) view.findViewById(R.id.tv_car_number);
        name_tv = (TextView) view.findViewById(R.id.name_tv);
        tv_bank_name = (TextView) view.findViewById(R.id.tv_bank_name);
        tv_bank_number = (TextView) view.findViewById(R.id.tv_bank_number);
        tv_sure = (TextView) view.findViewById(R.id.tv_sure);
        tv_back = (TextView) view.findViewById(R.id.tv_back);

        tv_car_number.setText(carNumber);
        name_tv.setText(name);
        tv_bank_name.setText(bankName);
        tv_bank_number.setText(bankNumber);
        // Both wrapper areas close the dialog without posting anything, the same as the back
        // button.
        view.findViewById(R.id.ll_view1).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                dismiss();
            }
        });
        view.findViewById(R.id.ll_view2).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                dismiss();
            }
        });

        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                dismiss();
            }
        });

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                // The event is posted without any values set on it, and the dialog closes right
                // afterwards whether or not a listener handles it.
                SubmitBankEvent event = new SubmitBankEvent();
                BusManager.getBus().post(event);
                dismiss();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after onCreateView, so the full-screen size and transparent background set here
        // replace the half-transparent background set earlier.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

}
