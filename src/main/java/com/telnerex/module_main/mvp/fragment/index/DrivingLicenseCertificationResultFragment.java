/*
 * Shows the fields read from a photographed driving license and lets the user correct the owner
 * name and submit them. initView previews the photo path passed in the arguments and uploads it
 * through the presenter. The presenter answers with uploadFileSuccess, carrying the extracted
 * fields and the uploaded file URL, or with errorType on failure. Those callbacks fill the four
 * fields and switch between a success state and a failure state, which enable or disable the
 * submit button. Tapping the photo opens the camera, and the returned CustomSurfaceViewBackEvent
 * uploads again. A successful submit moves on to the invoice certification fragment.
 */
package com.telnerex.module_main.mvp.fragment.index;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.dialog.DoubleButtonDialog;
import com.telnerex.module_base.event.CustomSurfaceViewBackEvent;
import com.telnerex.module_base.event.ReapplyEvent;
import com.telnerex.module_base.event.RefreRewardDataEvent;
import com.telnerex.module_base.surface.CameraWActivity;
import com.telnerex.module_base.widget.CustomDialog;
import com.telnerex.module_main.R;
import com.telnerex.module_main.bean.DrivingLicenseExtractResultBean;
import com.telnerex.module_main.mvp.presenter.DrivingLicenseCertificationPresenter;
import com.telnerex.module_main.mvp.view.DrivinglicenseCertificationView;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.permission.Permission;
import com.telnerex.mylibrary.permission.RxPermissions;
import com.telnerex.mylibrary.util.DeviceUtil;
import com.telnerex.mylibrary.util.ToastUtil;
import com.jakewharton.rxbinding3.view.RxView;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import org.greenrobot.eventbus.Subscribe;

public class DrivingLicenseCertificationResultFragment extends BaseMvpFragment<DrivinglicenseCertificationView, DrivingLicenseCertificationPresenter> implements DrivinglicenseCertificationView {
    private Button btnTakeInfo;
    private ImageView imgBack;
    private ImageView imgRight;
    private ImageView imgDrivingLicensePic;
    private ImageView imgDrivingLicensePicFail;
    private TextView tvFailTips;
    private EditText etName;
    private TextView tvVehicleNo;
    private TextView tvVin;
    private TextView tvRegistTime;
    private ImageView imgLeftNormal;
    private ImageView imgLeftComplete;
    private ImageView imgCenterNormal;
    private View vLeft;
    private Dialog customDialog;
    /**
     * Counts calls to extractInformationFailed across every retry on this screen and is never
     * reset, so the hotline link stays visible once it appears.
     */
    private int extractionFailedNumber;
    private TextView tvConstumerHotLine;
    private DoubleButtonDialog doubleButtonDialog;
    private ApplyAgainDialogFragment applyAgainDialogFragment;
    /**
     * Holds the body of the last recognition result that had a page A; the submit button reads
     * page A and page B values from it.
     */
    private DrivingLicenseExtractResultBean.BodyBean bodyBean;
    //上传成功后的路径,提交认证消息需要
    private String fileUrl;

    public static DrivingLicenseCertificationResultFragment newInstance(Bundle args) {
        DrivingLicenseCertificationResultFragment fragment = new DrivingLicenseCertificationResultFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public DrivingLicenseCertificationPresenter initPresenter() {
        return new DrivingLicenseCertificationPresenter(_mActivity,this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_apply_driving_license_certification_result;
    }
/**
 * Reacts only after an edit to the owner name, re-deriving the submit state through
 * checkCommitStatus, so clearing or refilling the name can disable or enable the button.
 */
TextWatcher textWatcher =new TextWatcher() {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        checkCommitStatus();
    }
};
    @Override
    public void initView(View view) {
        btnTakeInfo = view.findViewById(R.id.btn_take_info);
        imgBack = view.findViewById(R.id.img_back);
        imgRight = view.findViewById(R.id.img_right);
        imgDrivingLicensePic = view.findViewById(R.id.img_driving_license_front);
        tvFailTips = view.findViewById(R.id.tv_fail);
        imgDrivingLicensePicFail = view.findViewById(R.id.img_driving_license_front_upoad_fail);
        etName = view.findViewById(R.id.et_name);
        tvVehicleNo = view.findViewById(R.id.tv_vehicle_no);
        tvVin = view.findViewById(R.id.tv_vehicle_vin);
        tvRegistTime = view.findViewById(R.id.tv_registration_date);
        vLeft = view.findViewById(R.id.v_line_left);
        imgLeftNormal = view.findViewById(R.id.img_left_normal);
        imgLeftComplete = view.findViewById(R.id.img_left_complete);
        imgCenterNormal = view.findViewById(R.id.img_center);
        tvConstumerHotLine = view.findViewById(R.id.tv_consimer_hotline);

        // Marks the first step of the progress indicator as done and highlights the middle step.
        vLeft.setBackgroundColor(getResources().getColor(R.color.blue_017CFF));
        imgLeftNormal.setVisibility(View.GONE);
        imgLeftComplete.setVisibility(View.VISIBLE);
        imgCenterNormal.setBackground(getResources().getDrawable(R.drawable.circle_bg));

        Bundle bundle = getArguments();
        initEvent();
        //处理页面数据
        String path=null;
        // With no arguments the path stays null, and uploadFile then only shows a toast.
        if (bundle!=null)
        path =bundle .getString("frontPath");
        uploadFile(path);
    }

    @SuppressLint("CheckResult")
    private void initEvent() {
        etName.addTextChangedListener(textWatcher);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the reward application screen without popping it, and asks it to
                // reload its data through the event bus; reapply and onBackPressedSupport do the
                // same.
                popTo(RewardApplyFragment.class, false);
                BusManager.getBus().post(new RefreRewardDataEvent());
            }
        });

        // throttleFirst keeps the first tap and drops any further taps in the next 300 ms, so
        // quick double taps open one dialog.
        RxView.clicks(imgRight).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                // The isAdded check stops a second copy being added while one is showing;
                // executePendingTransactions runs the add at once so isAdded is already true for
                // the next tap.
                if (applyAgainDialogFragment == null || !applyAgainDialogFragment.isAdded()) {
                    applyAgainDialogFragment = ApplyAgainDialogFragment.newInstance();
                    FragmentTransaction ft = _mActivity.getSupportFragmentManager().beginTransaction();
                    ft.add(applyAgainDialogFragment, ApplyAgainDialogFragment.class.getSimpleName());
                    ft.commitAllowingStateLoss();
                    _mActivity.getSupportFragmentManager().executePendingTransactions();
                }
            }
        });

        btnTakeInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is trimmed; the other three values are sent as displayed, since only
                // the name can be edited.
                String ownerName = etName.getText().toString();
                if (!TextUtils.isEmpty(ownerName)){
                    ownerName = ownerName.trim();
                }
                DrivingLicenseExtractResultBean.BodyBean.PageABean pageA = bodyBean.getPage_a();
                DrivingLicenseExtractResultBean.BodyBean.PageBBean pageB = bodyBean.getPage_b();
                DrivingLicenseExtractResultBean.BodyBean.PageCBean pageC = bodyBean.getPage_c();
                // fileUrl comes from the upload response, so submitting is only meaningful after
                // uploadFileSuccess has stored it.
                presenter.commitDrivinglicenseInfo(ownerName, tvVehicleNo.getText().toString(), tvVin.getText().toString()
                        , tvRegistTime.getText().toString(),fileUrl, pageA.getAddress(), pageA.getVehicle_type(), pageA.getUse_character()
                        , pageA.getModel(), pageA.getEngine_number(), pageA.getIssue_date(), pageB.getFile_number()
                        , pageB.getAPC(), pageB.getGross_mass(), pageB.getUnladen_mass(), pageB.getALC()
                        , pageB.getTowing_capacity(), pageB.getOverall_dimension(), pageB.getNote()
                        , pageB.getInspection_record(), pageB.getBarcode());
            }
        });

        RxView.clicks(tvConstumerHotLine).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                // ACTION_DIAL in call only opens the dialer with the number filled in, so no call
                // permission is needed.
                call("12300000000");
            }
        });

        RxView.clicks(imgDrivingLicensePic).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                // requestEach emits one result per permission; only CAMERA is asked for here.
                new RxPermissions(getActivity()).requestEach(Manifest.permission.CAMERA
            ).subscribe(new Consumer<Permission>() {
                @Override
                public void accept(Permission permission) throws Exception {
                    // Granted opens the camera, whose result comes back through showImg. A denial
                    // that can no longer be asked for (rationale false) offers the settings
                    // dialog. A plain denial does nothing.
                    if (permission.granted) {
                        CameraWActivity.navToCamera(_mActivity, 1,2);
                    } else if (!permission.shouldShowRequestPermissionRationale) {
                        // The null check keeps repeated taps from stacking dialogs;
                        // hideDoubleButtonDialog resets the field so a later denial can show it
                        // again.
                        if (doubleButtonDialog == null) {
                            doubleButtonDialog = new DoubleButtonDialog(getActivity(), "提示", "上传驾照需要相机权限，请到设置打开", "","确定","取消" );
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
                }
            });
        }
    });
        // The submit button starts disabled and is enabled only by extractInfomationSuccess.
        btnTakeInfo.setEnabled(false);
    }

    /**
     * 上传驾照照片
     *
     * @param frontPath 照片本地路径
     */
    private void uploadFile(String frontPath) {
        //没有图片时
        if (TextUtils.isEmpty(frontPath)) {
            ToastUtil.showToast("信息提前失败");
            return;
        }
        // The photo is previewed before the upload, so the user sees it even if the file turns out
        // to be missing.
        Glide.with(this).load(frontPath).into(imgDrivingLicensePic);
        File file = new File(frontPath);
        if (file.exists()) {
            // The second argument 1 is passed through to the presenter; the result returns via
            // uploadFileSuccess or errorType.
            presenter.uploadFile(file, 1);
        } else {
            ToastUtil.showToast("文件读取失败");
        }
    }

    private void hideDoubleButtonDialog() {
        if (doubleButtonDialog != null) {
            doubleButtonDialog.dismiss();
            doubleButtonDialog=null;
        }
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showToast(message);
    }

    @Override
    public void showProgressDialog(String msg) {
        // The dialog is built lazily with fixed loading text; hideProgressDialog drops it, so each
        // show after a hide builds a new one.
        if (customDialog == null) {
            customDialog = new CustomDialog().loadingDialog(_mActivity, "提交中...");
        }
        customDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        if (customDialog != null) {
            customDialog.dismiss();
            customDialog=null;
        }
    }

    @Override
    public void errorType(int type) {
        // Only type 1 is handled: all four fields are cleared to the failure hint, the failure
        // state is shown, and the name is locked with its edit icon removed. Other values change
        // nothing.
        if (type == 1) {
            etName.setText(null);
            tvVehicleNo.setText(null);
            tvVin.setText(null);
            tvRegistTime.setText(null);
            etName.setHint("信息提取失败");
            tvVehicleNo.setHint("信息提取失败");
            tvVin.setHint("信息提取失败");
            tvRegistTime.setHint("信息提取失败");
            extractInformationFailed();
            //驾驶证识别失败后，姓名无法编辑
            etName.setEnabled(false);
            etName.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * Handles a reapply request posted on the bus by leaving this screen the same way the back
     * button does.
     */
    @Subscribe
    public void reapply(ReapplyEvent event) {
        popTo(RewardApplyFragment.class, false);
        BusManager.getBus().post(new RefreRewardDataEvent());
    }

    @Override
    public void uploadFileSuccess(DrivingLicenseExtractResultBean drivingLicenseExtractResultBean) {
        //为输入框赋值，任一字段为空时表示识别失败

        if (drivingLicenseExtractResultBean == null) return;

        bodyBean = drivingLicenseExtractResultBean.getBody();
        DrivingLicenseExtractResultBean.BodyBean.PageABean pageA = bodyBean.getPage_a();
        if (pageA == null) return;
        fileUrl = drivingLicenseExtractResultBean.getFileUrl();
        String ownerName = pageA.getOwner();
        String vehicleNo = pageA.getPlate_number();
        String vin = pageA.getVIN();
        String registTime = pageA.getRegister_date();
        boolean dataLoseFlag = false;
        // This setText runs the name watcher, so checkCommitStatus can fire while the other three
        // fields still hold their previous text, adding to extractionFailedNumber before the final
        // verdict below.
        if (ownerName != null && !ownerName.isEmpty()) {
            etName.setText(ownerName);
            etName.setEnabled(true);
            Drawable dra = getResources().getDrawable(R.drawable.icon_base_edit);
            etName.setCompoundDrawablesWithIntrinsicBounds(null, null, dra, null);
        } else {
            etName.setText(null);
           etName.setHint("信息提取失败");
            //驾驶证识别失败后，姓名无法编辑
            etName.setEnabled(false);
            etName.setCompoundDrawables(null, null, null, null);
            dataLoseFlag = true;
        }
        if (vehicleNo != null && !vehicleNo.isEmpty()) {
            tvVehicleNo.setText(vehicleNo);
        } else {
            tvVehicleNo.setText(null);
            tvVehicleNo.setHint("信息提取失败");
            dataLoseFlag = true;
        }
        if (vin != null && !vin.isEmpty()) {
            tvVin.setText(vin);
        } else {
            tvVin.setText(null);
            tvVin.setHint("信息提取失败");
            dataLoseFlag = true;
        }
        if (registTime != null && !registTime.isEmpty()) {
            tvRegistTime.setText(registTime);
        } else {
            tvRegistTime.setText(null);
           tvRegistTime.setHint("信息提取失败");
            dataLoseFlag = true;
        }
        // Any one missing field counts as a failed recognition. For example, a missing VIN with
        // the other three present still shows the failure state and disables submit.
        if (dataLoseFlag) {
            extractInformationFailed();
        } else {
            extractInfomationSuccess();
        }
    }

    /**
     * Clears the red border from the failure image, turns the tip text to the neutral success
     * message, and enables submit.
     */
    private void extractInfomationSuccess() {
        imgDrivingLicensePicFail.setBackground(null);
        tvFailTips.setVisibility(View.VISIBLE);
        tvFailTips.setText("提取成功");
        tvFailTips.setTextColor(getResources().getColor(R.color.color_9499A9));
        btnTakeInfo.setEnabled(true);

    }

    /**
     * 识别为空，图片展示，字段颜色变化，按钮失效
     */
    private void extractInformationFailed() {
        tvFailTips.setVisibility(View.VISIBLE);
        imgDrivingLicensePicFail.setBackground(getResources().getDrawable(R.drawable.shape_red_stroke_with_white_bg_6dp_main_module));
        tvFailTips.setText("提取失败，请重新拍摄照片");
        tvFailTips.setTextColor(getResources().getColor(R.color.red_EB1515));
        imgDrivingLicensePic.setBackground(getResources().getDrawable(R.drawable.shape_red_stroke_with_white_bg_6dp_main_module));
        btnTakeInfo.setEnabled(false);
        // The hotline shows from the third failure on: counts 1 and 2 keep it hidden, and 3 makes
        // it visible.
        extractionFailedNumber++;
        if (extractionFailedNumber > 2) {
            tvConstumerHotLine.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void commitDrivinglicenseInfoResult() {
        // Reached only after a successful submit; the next certification step is started with 1 as
        // its second argument.
        start(new CarPurchaseInvoiceCertificationFragment(),1);
    }

    @Override
    protected boolean userEventBus() {
        return true;
    }

    /**
     * 拍照返回后上传新的驾照照片
     * @param event 拍照结果
     */
    @Subscribe(priority = 1)
    public void showImg(CustomSurfaceViewBackEvent event) {
        if (event != null) {
            // Events that arrive while another fragment is on top are ignored, so only the visible
            // screen re-uploads a photo.
            if (getTopFragment() != this) {
                return;
            }
            // Only type 2 is handled, the same number passed as the last argument to navToCamera
            // in the camera tap handler.
            if (event.type == 2) {
                String frontPicPath = event.front;
                if (TextUtils.isEmpty(frontPicPath)) {
                    ToastUtil.showToast("文件读取失败");
                    return;
                }
                uploadFile(frontPicPath);
            }
        }
    }

    private void call(String telNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + telNumber);
        intent.setData(data);
        startActivity(intent);
    }

    /**
     * 检查提交按钮的状态，按钮是否可用
     */
    private void checkCommitStatus() {
        // Each call that finds any empty field goes through extractInformationFailed and so also
        // raises the failure count toward the hotline threshold.
        if (etName.getText().toString().isEmpty() || tvVehicleNo.getText().toString().isEmpty() || tvVin.getText().toString().isEmpty()
                || tvRegistTime.getText().toString().isEmpty()) {
            extractInformationFailed();
        } else {
            extractInfomationSuccess();
        }
    }


    @Override
    public boolean onBackPressedSupport() {
        // Returning true marks the back press as handled, so the default pop does not also run
        // after popTo.
        popTo(RewardApplyFragment.class, false);
        BusManager.getBus().post(new RefreRewardDataEvent());
        return true;
    }

    @Override
    public void onDestroyView() {
        // The watcher is a field and is re-added in initView, so it is detached from the old
        // EditText before the view goes away.
        etName.removeTextChangedListener(textWatcher);
        super.onDestroyView();
    }
}
