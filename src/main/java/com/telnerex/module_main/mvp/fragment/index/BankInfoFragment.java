/*
 * Collects a bank card holder, bank name and card number and submits them through
 * BankInfoPresenter. The holder name comes from the "name" argument or falls back to
 * CommonConfig.userName, and the presenter's getUserCar answer is stored in plateNumber through
 * setUseCar. The card number can be typed or filled by a camera scan, which needs the camera
 * permission and returns through onActivityResult. Tapping submit opens BankCheckDialogFragment
 * with the details, and a SubmitBankEvent received on the event bus then shows progress and calls
 * presenter.bankCard, whose success lands in submitBankSuccess. Every way out of the screen pops
 * back to RewardApplyFragment and posts RefreRewardDataEvent.
 */
package com.telnerex.module_main.mvp.fragment.index;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.dialog.DoubleButtonDialog;
import com.telnerex.module_base.dialog.ToastNoicon;
import com.telnerex.module_base.event.ReapplyEvent;
import com.telnerex.module_base.event.RefreRewardDataEvent;
import com.telnerex.module_base.event.SubmitBankEvent;
import com.telnerex.module_base.event.SubmitFinishEvent;
import com.telnerex.module_base.widget.CustomDialog;
import com.telnerex.module_main.R;
import com.telnerex.module_main.mvp.activity.BankLandscapeScanActivity;
import com.telnerex.module_main.mvp.activity.LoginHNActivity;
import com.telnerex.module_main.mvp.presenter.BankInfoPresenter;
import com.telnerex.module_main.mvp.view.BankInfoView;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.permission.RxPermissions;
import com.telnerex.mylibrary.util.DeviceUtil;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.Subscribe;

public class BankInfoFragment extends BaseMvpFragment<BankInfoView, BankInfoPresenter> implements BankInfoView {
    private BankCheckDialogFragment bankCheckDialogFragment;
    private EditText tv_bank_num, tv_bank_name;
    private TextView tv_name, tv_ok, tv_submit;
    private ImageView img_camre, img_back;
    private ImageView img_apply_again;
    private DoubleButtonDialog doubleButtonDialog;
    private static final int REQUEST_CODE_SCAN = 2;
    /**
     * onActivityResult returns early, with no handling, for results carrying this code; no call in
     * this class starts an activity with it.
     */
    private static final int REQUEST_CODE_RESULT = 1;
    private BankSubmitSuccessDialogFragment bankSubmitSuccessDialogFragment;
    /**
     * plateNumber starts empty and is replaced by setUseCar; a check dialog opened before that
     * receives the empty value.
     */
    private String name, plateNumber = "";
    private LinearLayout ll_shenqing_message;
    private ApplyAgainDialogFragment applyAgainDialogFragment;
    private Dialog customDialog;

    /**
     * Stores the holder name under the "name" key, which initView reads back.
     */
    public static BankInfoFragment Instance(String name) {
        BankInfoFragment fragment = new BankInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public BankInfoPresenter initPresenter() {
        return new BankInfoPresenter(_mActivity, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_bank_info;
    }

    @Override
    public void initView(View view) {
        if (getArguments() != null) {
            name = getArguments().getString("name");
        }
        // A missing or empty argument falls back to the global user name, so tv_name is filled
        // either way.
        if (TextUtils.isEmpty(name)){
            name= CommonConfig.userName;
        }
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_bank_name = (EditText) view.findViewById(R.id.tv_bank_name);
        tv_bank_num = (EditText) view.findViewById(R.id.tv_bank_num);
        img_camre = (ImageView) view.findViewById(R.id.img_camre);
        img_back = (ImageView) view.findViewById(R.id.img_back);
        tv_submit = (TextView) view.findViewById(R.id.tv_submit);
        img_apply_again = (ImageView) view.findViewById(R.id.img_apply_again);
        ll_shenqing_message = (LinearLayout) view.findViewById(R.id.ll_shenqing_message);
        tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        tv_name.setText(name);
        // Asks the presenter for the user's car; setUseCar is the view callback that stores the
        // result in plateNumber.
        presenter.getUserCar();
        initEvent();
    }

    private void initEvent() {
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_shenqing_message.setVisibility(View.GONE);
            }
        });
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With false, RewardApplyFragment stays on the stack, and the refresh event lets
                // it reload its data after this screen is gone.
                popTo(RewardApplyFragment.class, false);
                BusManager.getBus().post(new RefreRewardDataEvent());
            }
        });
        img_apply_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog fragment is added only when none is currently shown.
                if (applyAgainDialogFragment == null || !applyAgainDialogFragment.isAdded()) {
                    applyAgainDialogFragment = ApplyAgainDialogFragment.newInstance();
                    FragmentTransaction ft = _mActivity.getSupportFragmentManager().beginTransaction();
                    ft.add(applyAgainDialogFragment, ApplyAgainDialogFragment.class.getSimpleName());
                    ft.commitAllowingStateLoss();
                    // Running the add at once makes isAdded true immediately, so a fast second tap
                    // does not add a second dialog.
                    _mActivity.getSupportFragmentManager().executePendingTransactions();
                }
            }
        });
        img_camre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCamera();
            }
        });
        tv_bank_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The submit button is shown in the darker color only when both fields are
                // non-blank after trimming. The color is just a cue: the click handler makes its
                // own check.
                if (!TextUtils.isEmpty(tv_bank_name.getText().toString().trim()) && !TextUtils.isEmpty(tv_bank_num.getText().toString().trim())){
                    tv_submit.setBackgroundColor(getResources().getColor(R.color.blue_1A1C21));
                }else {
                    tv_submit.setBackgroundColor(getResources().getColor(R.color.blue_401A1C21));
                }
            }
        });
        // Mirrors the bank name watcher, because a change in either field can flip the button
        // state.
        tv_bank_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(tv_bank_name.getText().toString().trim()) && !TextUtils.isEmpty(tv_bank_num.getText().toString().trim())){
                    tv_submit.setBackgroundColor(getResources().getColor(R.color.blue_1A1C21));
                }else {
                    tv_submit.setBackgroundColor(getResources().getColor(R.color.blue_401A1C21));
                }
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name1 = tv_name.getText().toString();
                String bank_name = tv_bank_name.getText().toString();
                String bank_num = tv_bank_num.getText().toString();
                // These checks do not trim, so a field holding only spaces passes here even though
                // the button color shows it as blank.
                if (TextUtils.isEmpty(name1) || TextUtils.isEmpty(bank_name) || TextUtils.isEmpty(bank_num)) {
                    return;
                }
                if (bankCheckDialogFragment == null || !bankCheckDialogFragment.isAdded()) {
                    // Arguments go in this order: plate number, card number, holder name, bank
                    // name.
                    bankCheckDialogFragment = BankCheckDialogFragment.newInstance(plateNumber, bank_num, name1, bank_name);
                    FragmentTransaction ft = _mActivity.getSupportFragmentManager().beginTransaction();
                    // The same "edit_dialog" tag is used for the success dialog in
                    // submitBankSuccess.
                    ft.add(bankCheckDialogFragment, "edit_dialog");
                    ft.commitAllowingStateLoss();
                    _mActivity.getSupportFragmentManager().executePendingTransactions();
                }
            }
        });
    }

    private void startCamera() {
        RxPermissions rxPermissions = new RxPermissions(_mActivity);
        rxPermissions.requestEach(Manifest.permission.CAMERA).subscribe(new Consumer<com.telnerex.mylibrary.permission.Permission>() {
            @Override
            public void accept(com.telnerex.mylibrary.permission.Permission permission) throws Exception {
                // requestEach emits one result for the camera permission. If it is granted the
                // scan starts. If it is denied with "don't ask again",
                // shouldShowRequestPermissionRationale is false and a prompt leading to settings
                // is shown. A plain denial does nothing.
                if (permission.granted) {
                    startDetectActivity();
                } else if (!permission.shouldShowRequestPermissionRationale) {
                    // An existing dialog is reused, and both listeners are attached again on every
                    // denial.
                    if (doubleButtonDialog == null) {
                        doubleButtonDialog = new DoubleButtonDialog(_mActivity, "提示", "上传驾照需要相机权限，请到设置打开", "", "确定", "取消");
                    }
                    doubleButtonDialog.setOnClickSure(new DoubleButtonDialog.OnClickSure() {
                        @Override
                        public void clickSure() {
                            if (doubleButtonDialog != null) {
                                doubleButtonDialog.dismiss();
                                // Clearing the field makes the next denial build a fresh dialog.
                                doubleButtonDialog = null;
                            }
                            DeviceUtil.gotoSetting(_mActivity);
                        }
                    });
                    doubleButtonDialog.setOnClickCacncle(new DoubleButtonDialog.OnClickCacncle() {
                        @Override
                        public void clickCancle() {
                            if (doubleButtonDialog != null) {
                                doubleButtonDialog.dismiss();
                                doubleButtonDialog = null;
                            }
                        }
                    });
                    doubleButtonDialog.show();
                }
            }
        });
    }

    private void startDetectActivity() {
        Intent intent = new Intent(_mActivity, BankLandscapeScanActivity.class);
        intent.putExtra("extra_card_orientation", 2);
        // The scan result comes back to onActivityResult under REQUEST_CODE_SCAN.
        startActivityForResult(intent, REQUEST_CODE_SCAN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Any other request code, not only REQUEST_CODE_SCAN, falls through to the scanner switch.
        if (requestCode == REQUEST_CODE_RESULT) {
            return;
        }
        // Scanner result codes: -1 success, 0 cancelled, the rest are errors
        switch (resultCode) {
            // -1 and 0 match Activity.RESULT_OK and RESULT_CANCELED. Codes not listed, such as 1
            // or 15 to 19, show nothing.
            case -1:
                if (intent != null) {
                    String strCardNumber = intent.getStringExtra("extra_card_number");
                    // This replaces whatever was typed, and the card number watcher then recolors
                    // the submit button.
                    tv_bank_num.setText(strCardNumber);
                }
                break;
            case 0:
                Toast.makeText(_mActivity, R.string.canceled, Toast.LENGTH_LONG).show();
                break;
            case 2:
            case 3:
                Toast.makeText(_mActivity, R.string.error_camera, Toast.LENGTH_LONG).show();
                break;
            case 4:
                Toast.makeText(_mActivity, R.string.license_file_not_found, Toast.LENGTH_LONG).show();
                break;
            case 5:
                Toast.makeText(_mActivity, R.string.error_wrong_state, Toast.LENGTH_LONG).show();
                break;
            case 6:
                Toast.makeText(_mActivity, R.string.license_expire, Toast.LENGTH_LONG).show();
                break;
            case 7:
                Toast.makeText(_mActivity, R.string.error_package_name, Toast.LENGTH_LONG).show();
                break;
            case 8:
                Toast.makeText(_mActivity, R.string.license_invalid, Toast.LENGTH_LONG).show();
                break;
            case 9:
                Toast.makeText(_mActivity, R.string.timeout, Toast.LENGTH_LONG).show();
                break;
            case 10:
                Toast.makeText(_mActivity, R.string.model_fail, Toast.LENGTH_LONG).show();
                break;
            case 11:
                Toast.makeText(_mActivity, R.string.model_not_found, Toast.LENGTH_LONG).show();
                break;
            case 12:
                Toast.makeText(_mActivity, R.string.error_api_key_secret, Toast.LENGTH_LONG).show();
                break;
            case 13:
                Toast.makeText(_mActivity, R.string.model_expire, Toast.LENGTH_LONG).show();
                break;
            case 14:
                Toast.makeText(_mActivity, R.string.error_server, Toast.LENGTH_LONG).show();
                break;
            case 20:
                Toast.makeText(_mActivity, R.string.network_timeout, Toast.LENGTH_LONG).show();
                break;
            case 21:
                Toast.makeText(_mActivity, R.string.invalid_arguments, Toast.LENGTH_LONG).show();
                break;
            case 22:
                Toast.makeText(_mActivity, R.string.capability_not_supported, Toast.LENGTH_LONG).show();
                break;
        }
    }

    @Override
    public void showMessage(String message) {
        ToastNoicon.getToastView(_mActivity, message);
    }

    @Override
    public void showProgressDialog(String message) {
        // The dialog is built on first use and dropped in hideProgressDialog, so each show after a
        // hide builds a new one.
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
        popTo(RewardApplyFragment.class, false);
        BusManager.getBus().post(new RefreRewardDataEvent());
        return true;
    }

    @Override
    protected boolean userEventBus() {
        // Returning true opts this fragment into the event bus, which the @Subscribe handlers
        // below depend on.
        return true;
    }

    @Override
    public void submitBankSuccess() {
        // The field is set back to null right after the commit, so this check always passes and
        // each success adds a new dialog.
        if (bankSubmitSuccessDialogFragment == null) {
            bankSubmitSuccessDialogFragment = new BankSubmitSuccessDialogFragment();
            FragmentTransaction ft = _mActivity.getSupportFragmentManager().beginTransaction();
            ft.add(bankSubmitSuccessDialogFragment, "edit_dialog");
            ft.commitAllowingStateLoss();
            bankSubmitSuccessDialogFragment = null;
        }
    }

    @Override
    public void tologinResult() {
        Intent intent = new Intent(_mActivity, LoginHNActivity.class);
        startActivity(intent);
    }


    @Subscribe
    public void finishPage(SubmitFinishEvent event) {
        // The refresh is posted before popping here, while reapply and the back paths pop first.
        BusManager.getBus().post(new RefreRewardDataEvent());
        popTo(RewardApplyFragment.class, false);
    }

    @Subscribe
    public void reapply(ReapplyEvent event) {
        popTo(RewardApplyFragment.class, false);
        BusManager.getBus().post(new RefreRewardDataEvent());
    }

    @Subscribe
    public void submit(SubmitBankEvent event) {
        // The values are read when the event arrives, so edits made while the check dialog was
        // open are the ones sent.
        String name1 = tv_name.getText().toString();
        String bank_name = tv_bank_name.getText().toString();
        String bank_num = tv_bank_num.getText().toString();
        // Progress is shown before the request; hideProgressDialog is the matching call to close
        // it.
        showProgressDialog("");
        presenter.bankCard(name1, bank_name, bank_num);
    }

    @Override
    public void setUseCar(String str) {
        // Only check dialogs opened later see this value; one already showing keeps the value it
        // was built with.
        plateNumber = str;
    }
}
