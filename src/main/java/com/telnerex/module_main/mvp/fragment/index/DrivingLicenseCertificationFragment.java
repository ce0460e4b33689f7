/*
 * Runs the driving-license photo step of a reward application. It marks the first step of a
 * progress indicator as complete, lets the user open an apply-again dialog, and asks for camera
 * permission before it opens the camera screen. The camera result comes back as an event-bus
 * message. This fragment handles that message only while it is the top fragment, and it passes a
 * non-empty front-image path on to the result fragment. The back key, the back icon and a reapply
 * event each pop back to RewardApplyFragment and post a RefreRewardDataEvent.
 */
package com.telnerex.module_main.mvp.fragment.index;

import android.Manifest;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.telnerex.module_base.base.BaseFragment;
import com.telnerex.module_base.dialog.DoubleButtonDialog;
import com.telnerex.module_base.event.CustomSurfaceViewBackEvent;
import com.telnerex.module_base.event.ReapplyEvent;
import com.telnerex.module_base.event.RefreRewardDataEvent;
import com.telnerex.module_base.surface.CameraWActivity;
import com.telnerex.module_main.R;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.permission.Permission;
import com.telnerex.mylibrary.permission.RxPermissions;
import com.telnerex.mylibrary.util.DeviceUtil;
import com.telnerex.mylibrary.util.ToastUtil;
import com.jakewharton.rxbinding3.view.RxView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import org.greenrobot.eventbus.Subscribe;

public class DrivingLicenseCertificationFragment extends BaseFragment {

    private View vLeft;
    private ImageView imgBack, imgRight, imgLeftNormal, imgLeftComplete, imgCenterNormal;
    private Button btnTakePhoto;
    /**
     * Kept so that the click handler can check whether a dialog is already attached before it adds
     * another one.
     */
    private ApplyAgainDialogFragment applyAgainDialogFragment;
    /**
     * Non-null only while the settings prompt is open. hideDoubleButtonDialog sets it back to
     * null, so a later denial builds a new prompt.
     */
    private DoubleButtonDialog doubleButtonDialog;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_apply_driving_license_certification;
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        btnTakePhoto = view.findViewById(R.id.btn_take_photo);
        imgBack = view.findViewById(R.id.img_back);
        imgRight = view.findViewById(R.id.img_right);
        vLeft = view.findViewById(R.id.v_line_left);
        imgLeftNormal = view.findViewById(R.id.img_left_normal);
        imgLeftComplete = view.findViewById(R.id.img_left_complete);
        imgCenterNormal = view.findViewById(R.id.img_center);

        // Styles the step indicator: the left line turns blue, and the left step's normal icon is
        // swapped for its completed icon.
        vLeft.setBackgroundColor(getResources().getColor(R.color.blue_017CFF));
        imgLeftNormal.setVisibility(View.GONE);
        imgLeftComplete.setVisibility(View.VISIBLE);
        imgCenterNormal.setBackground(getResources().getDrawable(R.drawable.circle_bg));

        // Called after every view has been looked up, because the listeners use these fields.
        initEvent();
    }

    @SuppressLint("CheckResult")
    private void initEvent() {
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // The false argument pops down to RewardApplyFragment but leaves that fragment
                // itself on the stack.
                popTo(RewardApplyFragment.class, false);
                BusManager.getBus().post(new RefreRewardDataEvent());
            }
        });

        // throttleFirst keeps only the first click in each 300 ms window. A quick double tap
        // therefore emits one click.
        RxView.clicks(imgRight).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                // Adds a new dialog only if none was created yet or the previous one is no longer
                // added. This stops dialogs from stacking.
                if (null == applyAgainDialogFragment || !applyAgainDialogFragment.isAdded()) {
                    applyAgainDialogFragment = ApplyAgainDialogFragment.newInstance();
                    FragmentTransaction transaction = _mActivity.getSupportFragmentManager().beginTransaction();
                    transaction.add(applyAgainDialogFragment, ApplyAgainDialogFragment.class.getSimpleName());
                    transaction.commitAllowingStateLoss();
                    // Runs the commit at once, so isAdded is already true when the next throttled
                    // click is checked.
                    _mActivity.getSupportFragmentManager().executePendingTransactions();
                }
            }
        });

        btnTakePhoto.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("CheckResult")
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                RxPermissions rxPermissions = new RxPermissions(getActivity());
                // requestEach emits one Permission for each requested permission. With CAMERA
                // alone there is one result per tap.
                rxPermissions.requestEach(Manifest.permission.CAMERA)
                        .subscribe(new Consumer<Permission>() {
                            @Override
                            public void accept(Permission permission) throws Exception {
                                if (permission.granted) {
                                    CameraWActivity.navToCamera(_mActivity, 1, 2);
                                } else if (permission.shouldShowRequestPermissionRationale) {
                                } else {
                                    // Reached when the permission is denied and no rationale
                                    // should be shown. The null check keeps a single prompt on
                                    // screen.
                                    if (doubleButtonDialog == null) {
                                        doubleButtonDialog = new DoubleButtonDialog(getActivity(),
                                                "提示", "上传驾照需要相机权限，请到设置打开", "", "确定", "取消");
                                        doubleButtonDialog.setOnClickSure(new DoubleButtonDialog.OnClickSure() {
                                            @Override
                                            public void clickSure() {
                                                // Dismisses the prompt and clears the field before
                                                // it opens the system settings.
                                                hideDoubleButtonDialog();
                                                DeviceUtil.gotoSetting(getActivity());
                                            }
                                        });
                                        doubleButtonDialog.setOnClickCacncle(new DoubleButtonDialog.OnClickCacncle() {
                                            @Override
                                            public void clickCancle() {
                                                hideDoubleButtonDialog();
                                            }
                                        });
                                        doubleButtonDialog.show();
                                    }
                                }
                            }
                        });
            }
        });
    }

    /**
     * Safe to call more than once, because the null check skips a prompt that is already gone.
     */
    private void hideDoubleButtonDialog() {
        if (null != doubleButtonDialog) {
            doubleButtonDialog.dismiss();
            doubleButtonDialog = null;
        }
    }

    @Override
    protected boolean userEventBus() {
        // Returns true so that the base class's event-bus switch is on. The Subscribe methods
        // below rely on this.
        return true;
    }

    @Subscribe
    public void reapply(ReapplyEvent event) {
        // Uses the same pop-and-refresh sequence as the back icon and the back key.
        popTo(RewardApplyFragment.class, false);
        BusManager.getBus().post(new RefreRewardDataEvent());
    }

    /**
     * In EventBus, priority 1 delivers this handler before default-priority subscribers on the
     * same posting thread.
     */
    @Subscribe(priority = 1)
    public void showImg(CustomSurfaceViewBackEvent event) {
        // The top-fragment check makes this handler ignore the event while another fragment, such
        // as the result screen, is on top.
        if (null != event && getTopFragment() == this) {
            int type = event.type;
            if (type == 2) {
                String frontPath = event.front;
                // A null or empty path shows a read-failure toast and stops before any navigation.
                if (TextUtils.isEmpty(frontPath)) {
                    ToastUtil.showToast("文件读取失败");
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("frontPath", frontPath);
                // The result fragment receives the path under the key frontPath.
                start(DrivingLicenseCertificationResultFragment.newInstance(bundle), 1);
            }
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        popTo(RewardApplyFragment.class, false);
        BusManager.getBus().post(new RefreRewardDataEvent());
        // Returning true consumes the back press, so the default single-fragment pop does not also
        // run.
        return true;
    }
}
