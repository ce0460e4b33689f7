/*
 * Shows the dialog that FaceCertificationFragment opens after a failed face submission, filled
 * with the name and number from the CardIdInfo it was given. The failure count and CardIdInfo
 * travel through the arguments Bundle built by newInstance and are read back in onCreate, which
 * runs before onCreateView calls initView. The edit and retry buttons post FaceCheckEvent 0 or 1
 * on the bus and close the dialog, leaving the subscriber to act. The phone action sits in a
 * section shown from the third failure on.
 */
package com.telnerex.module_main.mvp.fragment.index;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telnerex.module_base.base.BaseDialogFragment;
import com.telnerex.module_base.entity.CardIdInfo;
import com.telnerex.module_base.event.FaceCheckEvent;
import com.telnerex.module_main.R;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.permission.Permission;
import com.telnerex.mylibrary.permission.RxPermissions;
import com.telnerex.mylibrary.util.DeviceUtil;

import io.reactivex.functions.Consumer;

/**
 * 人脸识别失败多次提示
 */

public class FaceCheckDialogFragment extends BaseDialogFragment {
    private LinearLayout ll_content;
    private TextView tv_phone, tv_edit, tv_recheck, tv_back, tv_name, tv_num;
    /**
     * Failure count read from the arguments; a value of 3 or more makes ll_content visible.
     */
    private int accounnt;//次数
    private CardIdInfo cardIdInfo;

    /**
     * Android needs a public no-argument constructor to recreate fragments, so all input arrives
     * through arguments.
     */
    public FaceCheckDialogFragment() {
    }

    /**
     * Values go into arguments rather than fields so they survive recreation; putSerializable
     * requires CardIdInfo to be Serializable.
     */
    public static FaceCheckDialogFragment newInstance(int accounnt, CardIdInfo cardIdInfo) {
        FaceCheckDialogFragment fragment = new FaceCheckDialogFragment();
        Bundle args = new Bundle();
        args.putInt("accounnt", accounnt);
        args.putSerializable("cardIdInfo", cardIdInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // This semi-transparent background is replaced by a transparent one in onStart, which runs
        // later.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent50)));
        View view = inflater.inflate(R.layout.fragment_face_check_dialog, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle takes effect only if it is called before the dialog is created, which is why it
        // runs in onCreate.
        setStyle(STYLE_NORMAL, com.telnerex.module_vehicle.R.style.ad_dialog_theme);
        Bundle data = getArguments();
        if (data != null) {
            accounnt = data.getInt("accounnt");
            cardIdInfo = (CardIdInfo) data.getSerializable("cardIdInfo");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window is stretched to full screen, so the layout's outer areas cover the whole
        // screen and can catch taps.
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void initView(View view) {
        ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
        tv_phone = (TextView) view.findViewById(R.id.tv_phone);
        tv_edit = (TextView) view.findViewById(R.id.tv_edit);
        tv_recheck = (TextView) view.findViewById(R.id.tv_recheck);
        tv_back = (TextView) view.findViewById(R.id.tv_back);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_num = (TextView) view.findViewById(R.id.tv_num);
        // Taps on the areas around the content close the dialog.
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
        // Name and number are set only when present; otherwise the layout's own text stays.
        if (cardIdInfo != null && !TextUtils.isEmpty(cardIdInfo.getName())) {
            tv_name.setText(cardIdInfo.getName());
        }
        if (cardIdInfo != null && !TextUtils.isEmpty(cardIdInfo.getNum())) {
            tv_num.setText(cardIdInfo.getNum());
        }
        //次数达到三次及以上
        if (accounnt >= 3) {
            ll_content.setVisibility(View.VISIBLE);
        } else {
            ll_content.setVisibility(View.GONE);
        }
        tv_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    RxPermissions rxPermissions = new RxPermissions(_mActivity);
                    // ACTION_CALL dials at once and needs CALL_PHONE at that moment. A denial
                    // shows a toast and opens the app's detail settings page.
                    rxPermissions.requestEach(Manifest.permission.CALL_PHONE).subscribe(new Consumer<Permission>() {
                        @Override
                        public void accept(Permission o) throws Exception {
                            if (o.granted) {
                                String phoneNum = "13000000000";
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum));
                                _mActivity.startActivity(intent);
                            } else {
                                Toast.makeText(_mActivity, "请授权电话权限！", Toast.LENGTH_LONG).show();
                                DeviceUtil.gotoAppDetailSetting(_mActivity, "com.renrirex.carsharing");
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //修改身份证号
                BusManager.getBus().post(new FaceCheckEvent(0));
                // The event is posted before dismissing; FaceCertificationFragment.operation maps
                // 0 to EditCardIdFragment.
                dismiss();
            }
        });

        tv_recheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //再次识别
                BusManager.getBus().post(new FaceCheckEvent(1));
                // FaceCertificationFragment.operation maps 1 to a new run of the liveness
                // activity.
                dismiss();
            }
        });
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
