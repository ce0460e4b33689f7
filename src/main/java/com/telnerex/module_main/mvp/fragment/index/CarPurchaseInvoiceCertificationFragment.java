/*
 * Shows a step screen for photographing a car purchase invoice, with the first two progress nodes
 * and both connector lines drawn as complete. The take-photo button asks for the camera permission
 * and opens CameraWActivity, or prompts the user to open settings when the permission is
 * permanently denied. A CustomSurfaceViewBackEvent of type 3, received while this fragment is on
 * top, passes the image path to CarPurchaseInvoiceCertificationResultFragment. Back, the back icon
 * and ReapplyEvent all pop to RewardApplyFragment and post RefreRewardDataEvent so it reloads.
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
import com.telnerex.mylibrary.permission.RxPermissions;
import com.telnerex.mylibrary.util.DeviceUtil;
import com.telnerex.mylibrary.util.ToastUtil;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.Subscribe;

public class CarPurchaseInvoiceCertificationFragment extends BaseFragment {
    private Button btnTakePhoto;
    private ImageView imgBack, imgRight, imgLeftNormal, imgLeftComplete, imgCenterNormal, imgCenterComplete, imgRightNormal;
    private View vLeft, vRight;
    private ApplyAgainDialogFragment applyAgainDialogFragment;
    private DoubleButtonDialog doubleButtonDialog;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_apply_car_purchase_invoice_certification;
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        btnTakePhoto = (Button) view.findViewById(R.id.btn_take_photo);
        imgBack = (ImageView) view.findViewById(R.id.img_back);
        imgRight = (ImageView) view.findViewById(R.id.img_right);
        vLeft = view.findViewById(R.id.v_line_left);
        vRight = view.findViewById(R.id.v_line_right);
        imgLeftNormal = (ImageView) view.findViewById(R.id.img_left_normal);
        imgLeftComplete = (ImageView) view.findViewById(R.id.img_left_complete);
        imgCenterNormal = (ImageView) view.findViewById(R.id.img_center);
        imgCenterComplete = (ImageView) view.findViewById(R.id.img_center_complete);
        imgRightNormal = (ImageView) view.findViewById(R.id.img_right_normal);
        // Sets the progress header: the left and center nodes switch to their complete images,
        // both lines turn blue, and the right node gets the circle background.
        imgCenterNormal.setVisibility(View.GONE);
        imgCenterComplete.setVisibility(View.VISIBLE);
        vLeft.setBackgroundColor(getResources().getColor(R.color.blue_017CFF));
        vRight.setBackgroundColor(getResources().getColor(R.color.blue_017CFF));
        imgLeftNormal.setVisibility(View.GONE);
        imgLeftComplete.setVisibility(View.VISIBLE);
        imgRightNormal.setBackground(getResources().getDrawable(R.drawable.circle_bg));
        initEvent();
    }

    private void initEvent() {
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With false, RewardApplyFragment itself stays on the stack, and the refresh event
                // lets it reload.
                popTo(RewardApplyFragment.class, false);
                BusManager.getBus().post(new RefreRewardDataEvent());
            }
        });
        imgRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new ApplyAgainDialogFragment is added only when none is currently shown.
                if (applyAgainDialogFragment == null || !applyAgainDialogFragment.isAdded()) {
                    applyAgainDialogFragment = ApplyAgainDialogFragment.newInstance();
                    FragmentTransaction ft = _mActivity.getSupportFragmentManager().beginTransaction();
                    ft.add(applyAgainDialogFragment, ApplyAgainDialogFragment.class.getSimpleName());
                    ft.commitAllowingStateLoss();
                    // Executing at once makes isAdded true immediately, so a quick second tap
                    // cannot add a duplicate.
                    _mActivity.getSupportFragmentManager().executePendingTransactions();
                }
            }
        });
        btnTakePhoto.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("CheckResult")
            @Override
            public void onClick(View v) {
                RxPermissions rxPermissions = new RxPermissions(getActivity());
                rxPermissions.requestEach(Manifest.permission.CAMERA).subscribe(new Consumer<com.telnerex.mylibrary.permission.Permission>() {
                    @Override
                    public void accept(com.telnerex.mylibrary.permission.Permission permission) throws Exception {
                        if (permission.granted) {
                            CameraWActivity.navToCamera(_mActivity, 1, 3);
                        } else if (!permission.shouldShowRequestPermissionRationale && doubleButtonDialog == null) {
                            doubleButtonDialog = new DoubleButtonDialog(getActivity(), "提示", "上传驾照需要相机权限，请到设置打开", "", "确定", "取消");
                            doubleButtonDialog.setOnClickSure(new DoubleButtonDialog.OnClickSure() {
                                @Override
                                public void clickSure() {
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
                });
            }
        });
    }

    /**
     * Dismisses the prompt and clears the field so the next permanent denial can build a new one.
     */
    private void hideDoubleButtonDialog() {
        if (doubleButtonDialog != null) {
            doubleButtonDialog.dismiss();
            doubleButtonDialog = null;
        }
    }

    @Subscribe
    public void reapply(ReapplyEvent event) {
        popTo(RewardApplyFragment.class, false);
        BusManager.getBus().post(new RefreRewardDataEvent());
    }

    /**
     * The top-fragment check means only the visible screen acts on the event. With priority 1,
     * EventBus delivers to this handler ahead of lower-priority subscribers in the same thread
     * mode.
     */
    @Subscribe(priority = 1)
    public void showImg(CustomSurfaceViewBackEvent event) {
        if (event != null && getTopFragment() == this) {
            if (event.type == 3) {
                String frontPath = event.front;
                // An empty path shows a read-failure toast, and the user stays on this screen to
                // try again.
                if (TextUtils.isEmpty(frontPath)) {
                    ToastUtil.showToast("文件读取失败");
                    return;
                }
                // The result fragment receives the image path under the "frontPath" key.
                Bundle bundle=new Bundle();
                bundle.putString("frontPath", frontPath);
                start(CarPurchaseInvoiceCertificationResultFragment.newInstance(bundle),1);
            }
        }
    }


    @Override
    public boolean onBackPressedSupport() {
        popTo(RewardApplyFragment.class, false);
        BusManager.getBus().post(new RefreRewardDataEvent());
        return true;
    }

    @Override
    protected boolean userEventBus() {
        return true;
    }
}
