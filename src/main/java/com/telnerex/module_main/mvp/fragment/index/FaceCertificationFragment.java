/*
 * Runs the face verification step. A tap checks camera permission, then camera and storage
 * together, and launches MotionLivenessActivity for a motion liveness check. On success it
 * packages the returned key and file bytes and hands them to FaceCertificationPresenter. The
 * presenter answers through submitFaceSuccess, which moves on to
 * DrivingLicenseCertificationFragment, or submitFaceFail, which counts failures and shows
 * FaceCheckDialogFragment. That dialog and FaceCheckFailDialogFragment reply by posting
 * FaceCheckEvent on the bus, and operation turns it into either an ID number edit or another
 * liveness run.
 */
package com.telnerex.module_main.mvp.fragment.index;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnerex.module_base.aes.Base64Utils;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.dialog.DoubleButtonDialog;
import com.telnerex.module_base.dialog.ToastNoicon;
import com.telnerex.module_base.entity.CardIdInfo;
import com.telnerex.module_base.event.FaceCheckEvent;
import com.telnerex.module_base.event.ReapplyEvent;
import com.telnerex.module_base.event.RefreRewardDataEvent;
import com.telnerex.module_base.utils.FileCodec;
import com.telnerex.module_base.widget.CustomDialog;
import com.telnerex.module_main.R;
import com.telnerex.module_main.mvp.presenter.FaceCertificationPresenter;
import com.telnerex.module_main.mvp.view.FaceCertificationView;
import com.telnerex.module_main.utils.PreferenceUtil;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.permission.Permission;
import com.telnerex.mylibrary.permission.RxPermissions;
import com.telnerex.mylibrary.util.DeviceUtil;
import com.telnerex.mylibrary.util.ToastUtil;
import com.sensetime.liveness.motion.MotionLivenessActivity;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.Subscribe;

public class FaceCertificationFragment extends BaseMvpFragment<FaceCertificationView, FaceCertificationPresenter> implements FaceCertificationView {
    private TextView tv_start;
    private ImageView img_back, img_apply_again;
    private boolean isSuccess = false;
    private Dialog customDialog;
    /**
     * Request code for the liveness activity; onActivityResult ignores results that carry any
     * other code.
     */
    private static final int MOTION_REQUEST_CODE = 0;
    private ApplyAgainDialogFragment applyAgainDialogFragment;
    private DoubleButtonDialog doubleButtonDialog;
    private FaceCheckDialogFragment dialogFragment;
    /**
     * Granted results seen in the current startMotionLivenessActivity request. It is a field
     * shared across requests, so it is reset to 0 before each one.
     */
    private int grantedCount = 0;
    /**
     * Counts calls to submitFaceFail over this fragment's lifetime and only ever increases;
     * FaceCheckDialogFragment shows its extra section once the count reaches 3.
     */
    private int failAcount = 0;
    /**
     * Holds the CardIdInfo from the last failed submit, so a later edit event (operation 0) can
     * open EditCardIdFragment with it.
     */
    private CardIdInfo cardIdInfo;
    private FaceCheckFailDialogFragment failDialogFragment;

    @Override
    public FaceCertificationPresenter initPresenter() {
        return new FaceCertificationPresenter(_mActivity, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_face;
    }

    @Override
    public void initView(View view) {
        tv_start = (TextView) view.findViewById(R.id.tv_start);
        img_back = (ImageView) view.findViewById(R.id.img_back);
        img_apply_again = (ImageView) view.findViewById(R.id.img_apply_again);
        initEvent();
        // PreferenceUtil is set up with the activity before any tap can reach
        // startMotionLivenessActivity, which reads the difficulty and sequence from it.
        PreferenceUtil.init(_mActivity);
    }

    private void initEvent() {
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//返回事件
                // Same exit as onBackPressedSupport and reapply: pop back to RewardApplyFragment,
                // keeping it on the stack, then post RefreRewardDataEvent.
                popTo(RewardApplyFragment.class, false);
                BusManager.getBus().post(new RefreRewardDataEvent());
            }
        });
        img_apply_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is created only when none exists or the previous one is no longer
                // added, so repeated taps do not stack copies.
                if (applyAgainDialogFragment == null || !applyAgainDialogFragment.isAdded()) {
                    applyAgainDialogFragment = ApplyAgainDialogFragment.newInstance();
                    FragmentManager fm = _mActivity.getSupportFragmentManager();
                    FragmentTransaction transaction = fm.beginTransaction();
                    transaction.add(applyAgainDialogFragment, ApplyAgainDialogFragment.class.getSimpleName());
                    transaction.commitAllowingStateLoss();
                    // Runs the add at once, so isAdded is already true if the icon is tapped again
                    // before the transaction would otherwise run.
                    fm.executePendingTransactions();
                }
            }
        });
        tv_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RxPermissions rxPermissions = new RxPermissions(_mActivity);
                // Only the camera is checked here; startMotionLivenessActivity then asks again for
                // the camera plus both storage permissions.
                rxPermissions.requestEach(Manifest.permission.CAMERA).subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission o) throws Exception {
                        if (o.granted) {
                            startMotionLivenessActivity();
                        } else {
                            // A denial with no rationale to show means the user will not be asked
                            // again, so the only response is a toast pointing to settings. An
                            // ordinary denial does nothing.
                            if (!o.shouldShowRequestPermissionRationale) {
                                ToastUtil.showToast("需要相机权限，请到设置打开");
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Starts MotionLivenessActivity only after all three permissions are granted. requestEach
     * emits one Permission per entry. For example, with camera and read storage granted but write
     * denied, the counter stops at 2 and nothing launches. A permanently denied entry opens the
     * permission dialog instead.
     */
    @SuppressLint({"AutoDispose", "CheckResult"})
    @SuppressWarnings("all")
    private void startMotionLivenessActivity() {
        String[] permissions = new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
        };

        //判断是否拥有权限
        grantedCount = 0;
        try {
            RxPermissions rxPermissions = new RxPermissions(_mActivity);
            rxPermissions.requestEach(permissions).subscribe(new Consumer<Permission>() {
                @Override
                public void accept(Permission permission) throws Exception {
                    if (permission.granted) {
                        grantedCount++;
                        // 3 is the length of permissions. Change both together.
                        if (grantedCount >= 3) {
                            Intent intent = new Intent(_mActivity, MotionLivenessActivity.class);
                            // Difficulty and action sequence come from PreferenceUtil, and the
                            // voice prompt is always switched on.
                            intent.putExtra("extra_difficulty", PreferenceUtil.getDifficulty());
                            intent.putExtra("extra_voice", true);
                            intent.putExtra("extra_sequences", PreferenceUtil.getSequence());
                            // 启动活体检测页面
                            startActivityForResult(intent, MOTION_REQUEST_CODE);
                        }
                    } else {
                        if (!permission.shouldShowRequestPermissionRationale) {
                            showPermissionDialog();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Built once and reused while the field is set. hidePermissionDialog clears the field, so the
     * next call builds the dialog again with fresh listeners.
     */
    private void showPermissionDialog() {
        if (doubleButtonDialog == null) {
            doubleButtonDialog = new DoubleButtonDialog(_mActivity, "提示",
                    "刷脸开门需要相机、文件读取权限，请到设置打开", "", "取消", "确定");
            // Both buttons close the dialog.
            doubleButtonDialog.setOnClickSure(new DoubleButtonDialog.OnClickSure() {
                @Override
                public void clickSure() {
                    hidePermissionDialog();
                }
            });

            // The callback wired to clickCancle is the one that also sends the user to the device
            // settings.
            doubleButtonDialog.setOnClickCacncle(new DoubleButtonDialog.OnClickCacncle() {
                @Override
                public void clickCancle() {
                    hidePermissionDialog();
                    DeviceUtil.gotoSetting(_mActivity);
                }
            });
        }
        doubleButtonDialog.show();
    }

    private void hidePermissionDialog() {
        if (doubleButtonDialog != null) {
            doubleButtonDialog.dismiss();
            doubleButtonDialog = null;
        }
    }

    /**
     * Only MOTION_REQUEST_CODE results are handled. RESULT_OK with data reads the upload URL, key
     * bytes, file bytes and request ids and starts the upload. RESULT_OK without data does
     * nothing, and RESULT_CANCELED does nothing. Any other result code shows
     * FaceCheckFailDialogFragment.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("face--", "RESULT_OK" + resultCode);
        if (requestCode == MOTION_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    String uploadUrl = data.getStringExtra("uploadUrl");
                    byte[] dataKey = data.getByteArrayExtra("dataKey");
                    byte[] fileData = data.getByteArrayExtra("fileData");
                    String requestIds = data.getStringExtra("requestIds");
                    // The loading dialog stays up until hideProgressDialog is called;
                    // imageUploadSuccess closes it itself when the key or the data is missing.
                    showProgressDialog("");
                    imageUploadSuccess(uploadUrl, dataKey, fileData, requestIds);//上传
                }
            } else if (resultCode != Activity.RESULT_CANCELED) {
                if (failDialogFragment == null) {
                    failDialogFragment = new FaceCheckFailDialogFragment();
                    FragmentManager fm = _mActivity.getSupportFragmentManager();
                    FragmentTransaction transaction = fm.beginTransaction();
                    transaction.add(failDialogFragment, "edit_dialog");
                    transaction.commitAllowingStateLoss();
                    // Clearing the field right after the commit leaves the null check above true
                    // every time, so each failed result adds a new dialog under the same tag.
                    failDialogFragment = null;
                }
            }
        }
    }

    /**
     * 用于处理上传成功后回调结果
     *
     * @param dataKey   上传自定义数据密钥
     * @param data      上传自定义数据内容
     */
    public void imageUploadSuccess(final String uploadUrl, byte[] dataKey, byte[] data, String requestIds) {
        try {
            // A liveness result without key or file bytes ends here with the loading dialog
            // closed, and nothing is sent to the presenter.
            if (dataKey == null || data == null) {
                showMessage("人脸识别失败");
                hideProgressDialog();
                return;
            }
            // The key bytes go to the presenter Base64-encoded, alongside the string FileCodec
            // builds from the file bytes and that same key, with an empty third argument.
            String decryptDataKey = Base64Utils.encode(dataKey);
            String picData = FileCodec.encryptFileToStr(data, dataKey);
            presenter.submitFaceRecognitionPic(decryptDataKey, picData, "", requestIds);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showProgressDialog(String msg) {
        // Created lazily and dropped on hide, so every show after a hide builds a new loading
        // dialog with fixed text; msg is not used.
        if (customDialog == null) {
            customDialog = new CustomDialog().loadingDialog(_mActivity, "提交中...");
        }
        customDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        if (customDialog != null) {
            customDialog.dismiss();
            customDialog = null;
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // Returning true consumes the back press, so only this pop-and-refresh runs.
        popTo(RewardApplyFragment.class, false);
        BusManager.getBus().post(new RefreRewardDataEvent());
        return true;
    }

    @Override
    public void showMessage(String msg) {

    }

    @Override
    public void toLoing() {

    }

    @Override
    protected boolean userEventBus() {
        return true;
    }

    @Override
    public void submitFaceSuccess() {
        // startWithPop replaces this fragment with the next one, so going back from
        // DrivingLicenseCertificationFragment does not return here.
        ToastNoicon.getToastView(_mActivity, "识别成功");
        startWithPop(new DrivingLicenseCertificationFragment());
    }

    @Override
    public void submitFaceFail(final CardIdInfo cardIdInfo) {

        // The count goes to the dialog as it stands after this call. For example, the first
        // failure passes 1 and the third passes 3, which reveals the dialog's extra section.
        failAcount = failAcount + 1;
        this.cardIdInfo = cardIdInfo;
        if (dialogFragment == null) {
            dialogFragment = FaceCheckDialogFragment.newInstance(failAcount, cardIdInfo);
            FragmentManager fm = _mActivity.getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(dialogFragment, "edit_dialog");
            transaction.commitAllowingStateLoss();
            // As in onActivityResult, the field is cleared right after the commit, so every
            // failure adds a fresh dialog.
            dialogFragment = null;
        }

    }

    /**
     * Receives the choices posted by both failure dialogs: 0 opens the ID edit screen with the
     * stored cardIdInfo, and 1 runs the liveness check again. Any other value is ignored. The
     * retry goes straight to startMotionLivenessActivity, skipping the camera-only check that
     * tv_start does first.
     */
    @Subscribe
    public void operation(FaceCheckEvent checkEvent) {
        if (checkEvent != null) {
            if (checkEvent.operation == 0) {
                //修改身份证号
                startWithPop(EditCardIdFragment.newInstance(this.cardIdInfo));
            } else if (checkEvent.operation == 1) {
                //再次识别
                startMotionLivenessActivity();
            }
        }
    }

    /**
     * ReapplyEvent leaves the same way as the back button.
     */
    @Subscribe
    public void reapply(ReapplyEvent reapplyEvent) {
        popTo(RewardApplyFragment.class, false);
        BusManager.getBus().post(new RefreRewardDataEvent());
    }
}
