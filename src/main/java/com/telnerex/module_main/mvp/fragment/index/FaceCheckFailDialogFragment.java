/*
 * Shows the plain failure prompt that FaceCertificationFragment adds when the liveness activity
 * returns a result other than OK or cancelled. Its retry button posts FaceCheckEvent 1, so the
 * subscribing fragment starts the liveness check again, and every other control only closes the
 * dialog. Unlike FaceCheckDialogFragment, it takes no arguments and shows no ID details.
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
import android.view.WindowManager;
import android.widget.TextView;

import com.telnerex.module_base.base.BaseDialogFragment;
import com.telnerex.module_base.event.FaceCheckEvent;
import com.telnerex.module_main.R;
import com.telnerex.mylibrary.event.BusManager;

/**
 * 人脸识别失败提示
 */

public class FaceCheckFailDialogFragment extends BaseDialogFragment {
    private TextView tv_restrae, tv_back;

    public FaceCheckFailDialogFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Overridden later by the transparent background set in onStart.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent50)));
        View view = inflater.inflate(R.layout.fragment_face_check_fail_dialog, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme must be set here, before the dialog is built, for it to apply.
        setStyle(STYLE_NORMAL, com.telnerex.module_vehicle.R.style.ad_dialog_theme);
    }

    private void initView(View view) {
        tv_restrae = (TextView) view.findViewById(R.id.tv_restrae);
        tv_back = (TextView) view.findViewById(R.id.tv_back);
        // Posting before dismissing hands the retry to whichever subscriber handles
        // FaceCheckEvent; this dialog does no more.
        tv_restrae.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //再次识别
                BusManager.getBus().post(new FaceCheckEvent(1));
                dismiss();
            }
        });
        // The outer areas around the content close the dialog without posting anything.
        view.findViewById(R.id.ll_view1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.ll_view2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs after onCreateView, so this full-screen size and transparent background are
        // what the user finally sees.
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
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
