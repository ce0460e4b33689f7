/*
 * Runs a camera QR scan screen with a panel for typing a code by hand, and sends either kind of
 * code to the presenter along with the order code and vin taken from the fragment arguments.
 * initView reads the arguments, binds the views, wires the listeners and starts camera spotting. A
 * decoded code arrives in onScanQRCodeSuccess, and a typed one arrives through the confirm button.
 * The presenter then answers through the ScanView callbacks, such as chargeSuccess, rentPayment,
 * startSpot and the loading dialog methods. There are two torch buttons, one on the camera layer
 * and one on the manual panel; both drive the same flashlight but keep separate flags, so each
 * handler resets the icon and flag of the button it affects.
 */
package com.telnerex.module_vehicle.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import com.telnerex.module_base.anim.ScanQuickPullUpAnimator;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.dialog.BaseLoadingDialog;
import com.telnerex.module_base.entity.ScanChargeBean;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.RxTimerUtil;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.widget.ClearEditText;
import com.telnerex.module_vehicle.R;
import com.telnerex.module_vehicle.mvp.presenter.ScanPresenter;
import com.telnerex.module_vehicle.mvp.view.ScanView;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.util.ToastUtil;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

//扫一扫界面
public class ScanFragment extends BaseMvpFragment<ScanView, ScanPresenter> implements ScanView, QRCodeView.Delegate {

    /**
     * Holds the last camera-decoded text. rentPayment passes it to the H5 page, so it is always
     * the most recent camera scan, never a typed number.
     */
    private String result;
    private QRCodeView mQRCodeView;
    private LinearLayout scan_back_ll, scan_back_l2;
    private TextView tv_scan_history, tv_scan_history2;
    private ImageButton ivCameraScanLight, input_ib;
    private ImageView ivCameraScanLight1;
    private LinearLayout scan2_ll;
    private ClearEditText scan_number_cet;
    private TextView scan_sure_tv;
    private BaseLoadingDialog baseLoadingDialog;
    private Dialog baseCustomDialog;
    /**
     * isOpen tracks the torch button on the camera layer and isOpen1 the one on the manual panel.
     * Both switch one flashlight, so a handler that turns the light off resets only its own flag
     * and icon.
     */
    private boolean isOpen = false, isOpen1 = false;
    private String orderCode;
    private int orderStatus;
    private String vin;

    /**
     * Set to 1 for a camera code and 2 for a typed one, just before each presenter.scan call that
     * sends it.
     */
    private int inputType;

    @Override
    public ScanPresenter initPresenter() {
        return new ScanPresenter(_mActivity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.vehicle_scan_activity;
    }

    @Override
    public void initView(View view) {
        // With no arguments, orderCode and vin stay null and orderStatus stays 0, and those nulls
        // go unchanged into presenter.scan.
        Bundle bundle = getArguments();
        if (bundle != null) {
            orderCode = bundle.getString("orderCode");
            vin = bundle.getString("vin");
            orderStatus = bundle.getInt("orderStatus");
        }
        initUI(view);
        initEvent();
        // showBaseLoading builds every dialog through this helper.
        baseLoadingDialog = new BaseLoadingDialog();
    }

    //初始化组件
    private void initUI(View view) {
        mQRCodeView = view.findViewById(R.id.zxingview);
        // The delegate is set before startSpot, so the first decoded frame already reaches
        // onScanQRCodeSuccess.
        mQRCodeView.setDelegate(this);
        mQRCodeView.startSpot();
        scan_back_ll = view.findViewById(R.id.scan_back_ll);
        scan_back_l2 = view.findViewById(R.id.scan_back_l2);
        tv_scan_history = view.findViewById(R.id.tv_scan_history);
        tv_scan_history2 = view.findViewById(R.id.tv_scan_history2);
        ivCameraScanLight = view.findViewById(R.id.ivCameraScanLight);
        ivCameraScanLight1 = view.findViewById(R.id.ivCameraScanLight1);
        input_ib = view.findViewById(R.id.input_ib);
        scan2_ll = view.findViewById(R.id.scan2_ll);
        scan_number_cet = view.findViewById(R.id.scan_number_cet);
        scan_sure_tv = view.findViewById(R.id.scan_sure_tv);
    }

    //点击事件
    private void initEvent() {
        //返回
        scan_back_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.setUnDoubleClick(scan_back_ll);
                // Pops the back stack down to the main fragment's class; false keeps that target
                // fragment itself on the stack.
                popTo(RouteUtils.getMainFragment().getClass(), false);
            }
        });
        //返回
        scan_back_l2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the manual panel and restores the camera layer: it hides the keyboard,
                // clears the field, turns the panel torch off and resets isOpen1, then restarts
                // the spotting that input_ib stopped.
                Tools.setUnDoubleClick(scan_back_l2);
                Tools.hideInput(scan_number_cet, _mActivity);
                scan2_ll.setVisibility(View.GONE);
                scan_number_cet.setText("");
                ivCameraScanLight1.setImageResource(R.drawable.icon_torch);
                mQRCodeView.closeFlashlight();
                isOpen1 = false;
                mQRCodeView.startSpot();
            }
        });
        tv_scan_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turns the camera-layer torch off and clears its flag before the scan
                // instructions page opens over this screen.
                Tools.setUnDoubleClick(tv_scan_history);
                ivCameraScanLight.setImageResource(R.drawable.icon_light_normal);
                mQRCodeView.closeFlashlight();
                isOpen = false;
                ///扫码说明
                RouteUtils.startH5Activity(_mActivity, "扫码说明", "", "");
            }
        });
        tv_scan_history2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.setUnDoubleClick(tv_scan_history2);
                // Resets only the manual panel's torch state, and only while that panel is
                // showing.
                if (scan2_ll.getVisibility() == View.VISIBLE) {
                    ivCameraScanLight1.setImageResource(R.drawable.icon_torch);
                    mQRCodeView.closeFlashlight();
                    isOpen1 = false;
                }
                ///扫码说明
                RouteUtils.startH5Activity(_mActivity, "扫码说明", "", "");
            }
        });
        ivCameraScanLight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.setUnDoubleClick(ivCameraScanLight);
                // The icon, flashlight and flag change together, so the next tap reads the real
                // state from isOpen: the first tap goes from false to lit and true, and the second
                // goes back to off and false.
                if (!isOpen) {
                    ivCameraScanLight.setImageResource(R.drawable.icon_light_open);
                    mQRCodeView.openFlashlight();
                    isOpen = true;
                } else {
                    ivCameraScanLight.setImageResource(R.drawable.icon_light_normal);
                    mQRCodeView.closeFlashlight();
                    isOpen = false;
                }
            }
        });
        ivCameraScanLight1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.setUnDoubleClick(ivCameraScanLight1);
                // The same toggle for the manual panel button, using the torch icons and the
                // isOpen1 flag.
                if (!isOpen1) {
                    ivCameraScanLight1.setImageResource(R.drawable.icon_torch_open);
                    mQRCodeView.openFlashlight();
                    isOpen1 = true;
                } else {
                    ivCameraScanLight1.setImageResource(R.drawable.icon_torch);
                    mQRCodeView.closeFlashlight();
                    isOpen1 = false;
                }
            }
        });
        scan_number_cet.addTextChangedListener(new TextWatcher() {
            private boolean hint = false;

            // Every edit first enables the confirm button, and afterTextChanged disables it again
            // if the trimmed text is empty. So "  " leaves it disabled at alpha 0.3, while "A1"
            // leaves it enabled.
            public void beforeTextChanged(CharSequence charS, int start, int count,
                                          int after) {
                scan_sure_tv.setAlpha(1);
                scan_sure_tv.setEnabled(true);
            }

            public void onTextChanged(CharSequence charS, int start, int count,
                                      int after) {
                String tempStr = charS.toString();
                // The text size follows the raw length, not the trimmed text: an empty field shows
                // the hint at 14sp, and any character, even a space, switches to 24sp.
                if (tempStr.length() == 0) {
                    hint = true;
                    scan_number_cet.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                } else {
                    hint = false;
                    scan_number_cet.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                }
            }

            public void afterTextChanged(Editable s) {
                if (scan_number_cet.getText().toString().trim().equals("")) {
                    scan_sure_tv.setAlpha(0.3f);
                    scan_sure_tv.setEnabled(false);
                }
            }
        });
        scan_sure_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tools.setUnDoubleClick(scan_sure_tv);
                // Blank or whitespace-only input only shows a toast. Otherwise the keyboard is
                // hidden and the trimmed text is sent with 1 as the third scan argument, where the
                // camera path sends 0.
                if (scan_number_cet.getText().toString().trim().equals("")) {
                    showMessage("请输入编号");
                } else {
                    Tools.hideInput(scan_number_cet, _mActivity);
                    inputType = 2;
                    if (presenter != null) {
                        presenter.scan(orderCode, scan_number_cet.getText().toString().trim(), 1, inputType, vin);
                    }
                }
            }
        });
        input_ib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tools.setUnDoubleClick(input_ib);
                // Stops decoding, so camera frames cannot trigger a scan while the user types.
                mQRCodeView.stopSpot();
                scan2_ll.setVisibility(View.VISIBLE);
                if (scan2_ll.getVisibility() == View.VISIBLE) {
                    // Switches the camera-layer torch off and clears isOpen, because the panel now
                    // covers that button.
                    ivCameraScanLight.setImageResource(R.drawable.icon_light_normal);
                    mQRCodeView.closeFlashlight();
                    isOpen = false;
                }
                // The field takes focus first, then the keyboard is requested 500 ms later through
                // RxTimerUtil rather than at once.
                scan_number_cet.setFocusable(true);
                scan_number_cet.setFocusableInTouchMode(true);
                scan_number_cet.requestFocus();
                RxTimerUtil.timer(500, new RxTimerUtil.IRxNext() {
                    @Override
                    public void doNext(long number) {
                        //弹出输入法
                        Tools.showInput(scan_number_cet, _mActivity);
                    }
                });
            }
        });

    }

    @Override
    public void chargeSuccess() {
        // Stops spotting. If the code came from the manual panel, it also clears the field and
        // turns that panel's torch off before pushing ChargeSuccessFragment on top of this screen.
        mQRCodeView.stopSpot();
        if (scan2_ll.getVisibility() == View.VISIBLE) {
            scan_number_cet.setText("");
            ivCameraScanLight1.setImageResource(R.drawable.icon_torch);
            mQRCodeView.closeFlashlight();
            isOpen1 = false;
        }
        start(ChargeSuccessFragment.newInstance());
    }

    /**
     * Lets the presenter restart camera decoding.
     */
    @Override
    public void startSpot() {
        //开启摄像头实时扫描
        mQRCodeView.startSpot();
    }

    /**
     * Opens the payment H5 page with the last camera result as its second argument, then pops to
     * the main fragment so this scan screen is no longer on the stack.
     */
    @Override
    public void rentPayment() {//支付
        //短租支付
        RouteUtils.startH5Activity(_mActivity, "短租支付", result, "");
        popTo(RouteUtils.getMainFragment().getClass(), false);
    }

    @Override
    public void showConfirmDialog(String title, String content, int type) {
    }

    @Override
    public void showBaseLoading(String text, int type) {
        // Type 1 builds a dialog with text, type 2 one with two text parts, and type 3 one with no
        // text. A dialog built earlier is reused as it is: until hideProgressDialog clears it,
        // later calls reshow the old dialog whatever the new type or text.
        if (type == 1) {
            if (baseCustomDialog == null) {
                baseCustomDialog = baseLoadingDialog.loadingDialog(_mActivity, text);
            }
            baseCustomDialog.show();
        }

        if (type == 2) {
            // Type 2 expects text as "first#second", e.g. "Loading#Please wait" gives two parts.
            // Without a '#', split returns one element and texts[1] throws
            // ArrayIndexOutOfBoundsException.
            String[] texts = text.split("#");
            if (baseCustomDialog == null) {
                baseCustomDialog = baseLoadingDialog.loadingDialogText(_mActivity, texts[0], texts[1]);
            }
            baseCustomDialog.show();
        }

        if (type == 3) {
            if (baseCustomDialog == null) {
                baseCustomDialog = baseLoadingDialog.loadingDialogNoText(_mActivity);
            }
            baseCustomDialog.show();
        }
    }

    @Override
    public void showProgressDialog(String message) {

    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showToast(message);
    }

    @Override
    public void hideProgressDialog() {
        // Dismisses the dialog and drops the reference, so the next showBaseLoading builds a fresh
        // one for its type.
        if (baseCustomDialog != null) {
            baseCustomDialog.dismiss();
            baseCustomDialog = null;
        }
    }

    @Override
    public void scanCharge(HttpResult<ScanChargeBean> chargeBeanHttpResult) {
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        // Stores the decoded text for rentPayment, vibrates through the presenter, and sends the
        // code with 0 as the third argument and inputType 1.
        this.result = result;
        inputType = 1;
        if (presenter != null) {
            presenter.vibrate();
            presenter.scan(orderCode, this.result, 0, inputType, vin);
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {

    }

    @Override
    public void onDestroyView() {
        // Shuts down the scan view's camera work before the base class tears down the view
        // hierarchy.
        mQRCodeView.onDestroy();
        super.onDestroyView();
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // Supplies this screen's own enter and exit animation in place of the default.
        return new ScanQuickPullUpAnimator();
    }

    @Override
    public boolean onBackPressedSupport() {
        // When the manual panel is open, back does the same as the scan_back_l2 handler and
        // resumes scanning; otherwise it pops to the main fragment like scan_back_ll.
        if (scan2_ll.getVisibility() == View.VISIBLE) {
            Tools.hideInput(scan_number_cet, _mActivity);
            scan2_ll.setVisibility(View.GONE);
            scan_number_cet.setText("");
            ivCameraScanLight1.setImageResource(R.drawable.icon_torch);
            mQRCodeView.closeFlashlight();
            isOpen1 = false;
            mQRCodeView.startSpot();
        } else {
            popTo(RouteUtils.getMainFragment().getClass(), false);
        }
        return super.onBackPressedSupport();
    }
}
