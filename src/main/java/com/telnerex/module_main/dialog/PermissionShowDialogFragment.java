/*
 * A notice dialog that the user can close only through its single tv_show action. Tapping that
 * action records through PrivacyUtils.setShow that the notice was shown, calls the optional
 * listener, and dismisses. onCreate applies the dialog theme, and onStart resizes the window to a
 * centered box 80% of the screen width with wrap-content height.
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
import com.telnerex.module_base.utils.PrivacyUtils;
import com.telnerex.module_main.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PermissionShowDialogFragment extends BaseDialogFragment {
    private AgreePrivacyListener mAgreePrivacyListener;

    public static PermissionShowDialogFragment newInstance() {
        return new PermissionShowDialogFragment();
    }

    public void setAgreePrivacyListener(AgreePrivacyListener mAgreePrivacyListener) {
        this.mAgreePrivacyListener = mAgreePrivacyListener;
    }


    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        android.view.WindowManager.LayoutParams p = window.getAttributes();
        //居中显示
        p.gravity = Gravity.CENTER;
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int x = (int) (width * 0.8);
        // setLayout sets a height of 0, but p.height is then set to WRAP_CONTENT and applied
        // through setAttributes, so the final height wraps the content.
        window.setLayout(x, 0);  //宽度为屏幕宽度的80%，高度自适应
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(p);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to be called here, before the dialog is created, for the theme to take
        // effect.
        setStyle(BaseDialogFragment.STYLE_NORMAL, R.style.PrivacyThemeDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialogfragment_permission, container, false);
        // Back presses and outside taps do not close the dialog, so tv_show is the only way out.
        setCancelable(false);

        TextView tv_show=view.findViewById(R.id.tv_show);
        tv_show.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                PrivacyUtils.setShow(getActivity());
                if (mAgreePrivacyListener != null) {
                    mAgreePrivacyListener.onClickAgreePrivacy();
                }
                // dismissAllowingStateLoss lets the dismissal go through even if the host's state
                // has already been saved.
                dismissAllowingStateLoss();
            }
        });
        return view;
    }

    public interface AgreePrivacyListener {
        public void onClickAgreePrivacy();
    }
}
