/*
 * Reads a charging code either from the camera QR scanner or from a number typed into an input
 * overlay, and sends it with the device UUID through the presenter's scanCharge request. The
 * presenter answers through the ScanView callbacks: scanCharge(HttpResult) branches on judgeMode
 * to open a web page or show a dialog, while the other callbacks show or hide a loading dialog,
 * restart spotting, or move on to the success or payment screen. Two fields carry state between
 * steps: result holds the last code sent, and scanChargeBean holds the last response data, both
 * reused by the EventBus handlers. The camera runs from onStart to onStop, and spotting stops
 * while the input overlay scan2_ll is shown and resumes when it is closed.
 */
package com.telnerex.module_vehicle.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telnerex.module_base.base.BaseMvpActivity;
import com.telnerex.module_base.dialog.BaseLoadingDialog;
import com.telnerex.module_base.dialog.DialogHasTitleTowButtonBlue;
import com.telnerex.module_base.dialog.DialogNoTitleOneButton;
import com.telnerex.module_base.dialog.ToastNoicon;
import com.telnerex.module_base.entity.ScanChargeBean;
import com.telnerex.module_base.event.ChangeTabStatusEvent;
import com.telnerex.module_base.event.DialogHasTitleTowButtonEvent;
import com.telnerex.module_base.event.RefreshMainFragmentEvent;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.widget.ClearEditText;
import com.telnerex.module_vehicle.R;
import com.telnerex.module_vehicle.fragment.CommonDialogFragment;
import com.telnerex.module_vehicle.mvp.presenter.ScanPresenter;
import com.telnerex.module_vehicle.mvp.view.ScanView;
import com.telnerex.module_vehicle.wavesidebar.SidebarActivity;
import com.telnerex.module_vehicle.widget.DialogFragmentHelper;
import com.telnerex.module_vehicle.widget.IDialogResultListener;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.util.DeviceUuidFactory;
import com.telnerex.mylibrary.util.ToastUtil;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;

import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;

/**
 * 扫码
 */

@Route(path = "/vehicle/activity/scan")
public class ScanActivity extends BaseMvpActivity<ScanView, ScanPresenter> implements ScanView, QRCodeView.Delegate {

    /**
     * Held as QRCodeView but built as a ZXingView in initUI; its delegate is this activity, so
     * decoded text arrives in onScanQRCodeSuccess.
     */
    private QRCodeView mQRCodeView;
    /**
     * scan_back_ll closes the whole screen, while scan_back_l2 only closes the input overlay and
     * goes back to scanning.
     */
    private LinearLayout scan_back_ll;
    private LinearLayout scan_back_l2;

    private TextView tv_scan_history;
    private TextView tv_scan_history2;

    //输入框
    private LinearLayout scan2_ll;
    private ClearEditText scan_number_cet;
    private TextView scan_sure_tv;
    private ImageButton input_ib;

    /**
     * Built lazily by showBaseLoading and kept until hideProgressDialog dismisses it and sets it
     * to null; while it exists, later showBaseLoading calls show this same dialog whatever type or
     * message they pass.
     */
    private Dialog baseCustomDialog;

    private BaseLoadingDialog baseLoadingDialog;
    private ImageButton ivCameraScanLight;
    private ImageView ivCameraScanLight1;
    /**
     * isopen tracks the flashlight for the scan-mode button ivCameraScanLight, and isopen1 tracks
     * it for the overlay button ivCameraScanLight1; every handler that closes the flash also
     * resets the matching flag, so the next tap opens it again.
     */
    private boolean isopen = false;
    private boolean isopen1 = false;
    private DialogHasTitleTowButtonBlue dialogHasTitleTowButtonBlue;
    private DialogNoTitleOneButton dialogNoTitleOneButton;

    /**
     * 业主单位
     */
    private RelativeLayout ry_search;
    private String vin;
    private String orderCode;
    private TextView tv_search;
    private String name;
    /**
     * name, orgId and operatorId are filled from the SidebarActivity result in onActivityResult.
     */
    private String orgId;
    private String operatorId;

    //扫码充电
    private ScanChargeBean scanChargeBean;
    /**
     * The last code sent to scanCharge: decoded QR text or the trimmed typed number.
     * changeTabStatusEvent resends it and rentPayment opens it as a page address.
     */
    private String result;
    private String qrCode = "";

    /**
     * Set just before each request, so it always reflects where the code being sent came from.
     */
    private int inputType;// 1  二维码扫描  2 数字输入


    @Override
    public ScanPresenter initPresenter() {
        // The presenter gets this activity, which is also its ScanView.
        return new ScanPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.vehicle_scan_activity;
    }

    @Override
    protected void onCreate(@Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar and lets content draw under it, so the camera preview can take the
        // full screen.
        ImmersionBar.with(this)
                .hideBar(BarHide.FLAG_HIDE_STATUS_BAR)
                .fitsSystemWindows(false)
                .init();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Slide-in from the bottom; the back handlers pair it with a slide-out to the bottom.
        overridePendingTransition(R.anim.vehicle_bottom_quick_in, R.anim.vehicle_no);
        orderCode = getIntent().getStringExtra("orderCode");
        vin = getIntent().getStringExtra("vin");
        // initUI must run before initEvent, because the listeners are attached to the views it
        // looks up.
        initUI();
        initEvent();
        baseLoadingDialog = new BaseLoadingDialog();
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        this.result = result;
        vibrate();
        inputType = 1;
        DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(context);
        UUID uuid = deviceUuidFactory.getUuid();
        presenter.scanCharge(uuid.toString(), this.result);
    }

    @Override
    public void onScanQRCodeOpenCameraError() {

    }

    private void vibrate() {
        //震动：需要Vibrate权限
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates for 200 ms; this needs the VIBRATE permission.
        vibrator.vibrate(200);
    }

    private void initUI() {
        mQRCodeView = (ZXingView) findViewById(R.id.zxingview);
        mQRCodeView.setDelegate(this);
        // Spotting starts decoding frames; the camera itself is started in onStart.
        mQRCodeView.startSpot();

        scan_back_ll = (LinearLayout) findViewById(R.id.scan_back_ll);
        scan_back_l2 = (LinearLayout) findViewById(R.id.scan_back_l2);
        tv_scan_history = (TextView) this.findViewById(R.id.tv_scan_history);
        tv_scan_history2 = (TextView) this.findViewById(R.id.tv_scan_history2);
        ivCameraScanLight = (ImageButton) findViewById(R.id.ivCameraScanLight);
        ivCameraScanLight1 = (ImageView) findViewById(R.id.ivCameraScanLight1);
        input_ib = (ImageButton) findViewById(R.id.input_ib);

        scan2_ll = (LinearLayout) findViewById(R.id.scan2_ll);
        scan_number_cet = (ClearEditText) findViewById(R.id.scan_number_cet);
        scan_sure_tv = (TextView) findViewById(R.id.scan_sure_tv);
        ry_search = (RelativeLayout) findViewById(R.id.ry_search);
        tv_search = (TextView) findViewById(R.id.tv_search);

    }

    private void initEvent() {
        scan_back_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Set after finish() so the closing activity slides down out of view.
                overridePendingTransition(R.anim.vehicle_no, R.anim.vehicle_bottom_quick_out);
            }
        });

        scan_back_l2.setOnClickListener(new View.OnClickListener() {
            // Leaves the input overlay: hides the keyboard, hides the overlay, clears the field,
            // turns off the flash and resets isopen1 and its icon, then resumes spotting.
            // onBackPressedSupport repeats these steps when the overlay is visible.
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(ScanActivity.this.getWindow().getDecorView().getWindowToken(), 0);
                scan2_ll.setVisibility(View.GONE);
                scan_number_cet.setText("");
                ivCameraScanLight1.setBackgroundResource(R.drawable.icon_light_normal);
                mQRCodeView.closeFlashlight();
                isopen1 = false;
                mQRCodeView.startSpot();
            }
        });

        tv_scan_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turns the flash off and resets isopen before opening the common-problem screen,
                // so the icon and flag still match the light when the user returns.
                ivCameraScanLight.setBackgroundResource(R.drawable.icon_light_normal);
                mQRCodeView.closeFlashlight();
                isopen = false;
                RouteUtils.startCommonProblemActivity(ScanActivity.this);
            }
        });

        tv_scan_history2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the overlay's flash state is reset, and only while the overlay is showing.
                if (scan2_ll.getVisibility() == View.VISIBLE) {
                    ivCameraScanLight1.setBackgroundResource(R.drawable.icon_light_normal);
                    mQRCodeView.closeFlashlight();
                    isopen1 = false;
                }
                RouteUtils.startCommonProblemActivity(ScanActivity.this);
            }
        });

        ivCameraScanLight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the light and keeps the icon and isopen in step: the first tap (isopen
                // false) opens it and sets true, and the second tap closes it and sets false.
                if (!isopen) {
                    ivCameraScanLight.setBackgroundResource(R.drawable.icon_light_open);
                    mQRCodeView.openFlashlight();
                    isopen = true;
                } else {
                    ivCameraScanLight.setBackgroundResource(R.drawable.icon_light_normal);
                    mQRCodeView.closeFlashlight();
                    isopen = false;
                }
            }
        });

        ivCameraScanLight1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle for the overlay button, using the pressed icon and isopen1.
                if (!isopen1) {
                    ivCameraScanLight1.setBackgroundResource(R.drawable.icon_light_press);
                    mQRCodeView.openFlashlight();
                    isopen1 = true;
                } else {
                    ivCameraScanLight1.setBackgroundResource(R.drawable.icon_light_normal);
                    mQRCodeView.closeFlashlight();
                    isopen1 = false;
                }
            }
        });

        scan_number_cet.addTextChangedListener(new TextWatcher() {

            boolean hint;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Every edit first enables the confirm button and turns it blue; afterTextChanged
                // then turns it white and disables it again if the trimmed text is empty. For
                // example, typing "5" leaves it enabled, and text of only spaces disables it.
                scan_sure_tv.setBackgroundResource(R.drawable.base_blue_shape_27);
                scan_sure_tv.setEnabled(true);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Uses 14sp while the field is empty, so the hint shows at a smaller size, and
                // 24sp once there is any text.
                if (charSequence.length() == 0) {
                    hint = true;
                    scan_number_cet.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
                } else {
                    hint = false;
                    scan_number_cet.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (scan_number_cet.getText().toString().trim().equals("")) {
                    scan_sure_tv.setBackgroundResource(R.drawable.base_white_shape_27);
                    scan_sure_tv.setEnabled(false);
                }
            }
        });

        scan_sure_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty or blank input only shows a toast; otherwise the keyboard is hidden and
                // the trimmed text is sent, so " 123 " is sent as "123".
                if (scan_number_cet.getText().toString().trim().equals("")) {
                    Toast.makeText(ScanActivity.this, "请输入编号", Toast.LENGTH_SHORT).show();
                } else {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(ScanActivity.this.getWindow().getDecorView().getWindowToken(), 0);

                    inputType = 2;
                    DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(ScanActivity.this.context);
                    UUID uuid = deviceUuidFactory.getUuid();
                    result = scan_number_cet.getText().toString().trim();
                    presenter.scanCharge(uuid.toString(), result);
                }
            }
        });

        input_ib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the input overlay: spotting stops, the scan-mode flash is turned off with
                // its flag reset, and the field takes focus.
                mQRCodeView.stopSpot();
                scan2_ll.setVisibility(View.VISIBLE);
                if (scan2_ll.getVisibility() == View.VISIBLE) {
                    ivCameraScanLight.setBackgroundResource(R.drawable.icon_light_normal);
                    mQRCodeView.closeFlashlight();
                    isopen = false;
                }
                scan_number_cet.setFocusable(true);
                scan_number_cet.setFocusableInTouchMode(true);
                scan_number_cet.requestFocus();
                // The keyboard is toggled 500 ms after the focus request; toggleSoftInput shows it
                // when it is hidden.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        InputMethodManager inputManager =
                                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }, 500);
            }
        });

        ry_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ScanActivity.this, SidebarActivity.class);
                // Request code 100 is the one onActivityResult checks.
                startActivityForResult(intent, 100);
            }
        });
    }


    @Override
    public void showBaseLoading(String mMsg, int type) {
        // Type 1 is a dialog with a message, type 2 a dialog with two texts, and type 3 a dialog
        // without text; any other type shows nothing.
        if (type == 1) {
            if (baseCustomDialog == null) {
                baseCustomDialog = baseLoadingDialog.loadingDialog(this, mMsg);
            }
            baseCustomDialog.show();
        }

        if (type == 2) {
            // Type 2 expects "first#second": "Loading#Please wait" gives "Loading" and "Please
            // wait". A message without '#' leaves parts with one element, so parts[1] throws.
            String[] parts = mMsg.split("#");
            if (baseCustomDialog == null) {
                baseCustomDialog = baseLoadingDialog.loadingDialogText(this, parts[0], parts[1]);
            }
            baseCustomDialog.show();
        }

        if (type == 3) {
            if (baseCustomDialog == null) {
                baseCustomDialog = baseLoadingDialog.loadingDialogNoText(this);
            }
            baseCustomDialog.show();
        }
    }


    @Override
    public void showConfirmDialog(String title, String message, int reason) {
        DialogFragmentHelper.showConfirmDialog(this, getSupportFragmentManager(), title, message, reason, new IDialogResultListener<Integer>() {
            @Override
            public void onDataResult(Integer result, CommonDialogFragment fragment) {
                // Confirming resumes spotting, closes the dialog and clears the helper's static
                // dialogFragment reference; cancelling does nothing.
                mQRCodeView.startSpot();
                fragment.dismiss();
                if (DialogFragmentHelper.dialogFragment != null) {
                    DialogFragmentHelper.dialogFragment = null;
                }
            }
        }, false, new CommonDialogFragment.OnDialogCancelListener() {
            @Override
            public void onCancel() {
            }
        });
    }


    @Override
    public void chargeSuccess() {
        // Spotting stops first. If the overlay is showing, its field and flash icon and flag are
        // reset, then ChargeSuccessActivity opens and this screen finishes.
        mQRCodeView.stopSpot();
        //等于0 的时候 是显示的数字输入界面  接口请求成功的时候  输入框内容要清空
        if (scan2_ll.getVisibility() == View.VISIBLE) {
            scan_number_cet.setText("");
            ivCameraScanLight1.setBackgroundResource(R.drawable.icon_light_normal);
            isopen1 = false;
        }

        startActivity(new Intent(this, ChargeSuccessActivity.class));
        finish();
    }

    @Override
    public void startSpot() {
        mQRCodeView.startSpot();
    }

    @Override
    public void rentPayment() {
        // The page address is result, the last code sent to scanCharge.
        RouteUtils.startH5Activity(this, "短租支付", result, "");
        finish();
    }

    @Override
    public void showMessage(String message) {
        ToastNoicon.getToastView(context, message);
    }

    @Override
    public void showProgressDialog(String message) {
    }


    @Override
    public void hideProgressDialog() {
        if (baseCustomDialog != null) {
            // Setting it to null lets the next showBaseLoading build a new dialog with its own
            // type and message.
            baseCustomDialog.dismiss();
            baseCustomDialog = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs every time the screen becomes visible, so returning from another screen restarts
        // the camera, the scan frame and spotting; onStop stops the camera.
        mQRCodeView.startCamera();
        mQRCodeView.showScanRect();
        mQRCodeView.startSpot();
    }

    @Override
    protected void onStop() {
        mQRCodeView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Tells the main fragment to refresh before the scanner is released.
        BusManager.getBus().post(new RefreshMainFragmentEvent());
        mQRCodeView.onDestroy();
        super.onDestroy();
    }

    @Subscribe
    public void changeTabStatusEvent(ChangeTabStatusEvent event) {
        // Index 100 resends the last code with a fresh UUID lookup; if nothing has been sent yet,
        // result is still null.
        if (event.getIndex() == 100) {
            //扫码充电
            DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(context);
            UUID uuid = deviceUuidFactory.getUuid();
            presenter.scanCharge(uuid.toString(), result);
        }
    }

    @Subscribe
    public void doEvent(DialogHasTitleTowButtonEvent dialogEvent) {
        // Operation 200 matches the code passed to DialogHasTitleTowButtonBlue in scanCharge, so
        // this handles that dialog's jump button by opening the stored response URL with an empty
        // title.
        if (dialogEvent.operation == 200) {//跳转
            if (scanChargeBean != null) {
                String url = scanChargeBean.getUrl();
                RouteUtils.getAgentWeb(context, "", url, 1);
            }

        }
    }


    @Override
    protected boolean userEventBus() {
        return true;
    }


    @Override
    public void scanCharge(HttpResult<ScanChargeBean> response) {
        // Code 0 with data stores the data, then judgeMode 1 opens its URL when it is not empty, 2
        // shows the two-button dialog, and 3 shows the one-button dialog saying the enterprise has
        // not enabled the service; other modes do nothing. The dialogs are built once and reused.
        if (response.getCode() == 0) {
            if (response.getData() != null) {
                scanChargeBean = response.getData();
                if (response.getData().getJudgeMode() == 1) {
                    if (!TextUtils.isEmpty(response.getData().getUrl())) {
                        String url = scanChargeBean.getUrl();
                        RouteUtils.getAgentWeb(context, "扫码充电", url, 1);
                    }
                } else if (response.getData().getJudgeMode() == 2) {
                    if (dialogHasTitleTowButtonBlue == null) {
                        dialogHasTitleTowButtonBlue = new DialogHasTitleTowButtonBlue(this, 200);
                    }
                    dialogHasTitleTowButtonBlue.show();
                } else if (response.getData().getJudgeMode() == 3) {
                    //该企业未开通服务
                    if (dialogNoTitleOneButton == null) {
                        dialogNoTitleOneButton = new DialogNoTitleOneButton(this, "该企业未开通服务", "退出", 0);
                    }
                    dialogNoTitleOneButton.show();
                }
            }
        } else {
            // Codes 20007 and 401 both mean not logged in: a toast is shown and the login screen
            // opens. Any other error shows the server message.
            if (response.getCode() == 20007 || response.getCode() == 401) {//未登录
                ToastUtil.showToast("请登录后进行该操作！");
                RouteUtils.startLoginActivity(context);
            } else {
                showMessage(response.getMessage());
            }
        }
    }


    @Override
    public void onBackPressedSupport() {
        // With the overlay showing, back only closes the overlay and resumes scanning, as
        // scan_back_l2 does; otherwise the screen closes with the slide-down animation.
        if (scan2_ll.getVisibility() == View.VISIBLE) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
            scan2_ll.setVisibility(View.GONE);
            scan_number_cet.setText("");
            ivCameraScanLight1.setBackgroundResource(R.drawable.icon_light_normal);
            mQRCodeView.closeFlashlight();
            isopen1 = false;
            mQRCodeView.startSpot();
        } else {
            finish();
            overridePendingTransition(R.anim.vehicle_no, R.anim.vehicle_bottom_quick_out);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data keeps the earlier name, orgId and operatorId; a returned result
        // updates all three and shows the name.
        if (requestCode == 100 && data != null) {
            if (requestCode == 100) {
                name = data.getStringExtra("name");
                orgId = data.getStringExtra("orgId");
                operatorId = data.getStringExtra("operatorId");
                tv_search.setText(name);
            }
        }
    }
}
