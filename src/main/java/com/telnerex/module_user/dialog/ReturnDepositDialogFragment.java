/*
 * Verifies the signed-in user's phone by SMS code before opening the deposit refund screen.
 * newInstance stores the deposit type, a type and an overtime value in arguments, and onCreateView
 * reads them back. getVerifyCode requests a code and starts a 60-second resend countdown once the
 * send succeeds. Confirm sends the entered code to the server for checking. Only a successful
 * check opens the refund activity with the stored values. Both success and cancel post
 * ShowStopDepositEvent and dismiss the dialog. onDetach disposes the code request and the
 * countdown.
 */
package com.telnerex.module_user.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.telnerex.module_base.R;
import com.telnerex.module_base.base.BaseDialogFragment;
import com.telnerex.module_base.entity.BaseResponse;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_user.event.ShowStopDepositEvent;
import com.telnerex.module_user.net.UserApiService;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.net.ExHttp;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;
import com.telnerex.mylibrary.util.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 退押前验证手机号弹窗
 */
public class ReturnDepositDialogFragment extends BaseDialogFragment {
    private TextView tvVerifyPhone;
    private TextView tvGetVerifycode;
    private EditText etVerifyCode;
    private TextView tvCancle;
    private TextView tvSure;
    /**
     * The three values below come from the fragment arguments and are passed unchanged to
     * RouteUtils.startRefundActivity after a successful check.
     */
    private int depositType;
    private int type;
    private int overTime;
    /**
     * Countdown length in seconds. startTimer emits ticks 0 through this value.
     */
    private int waitTime = 60;
    private String phone;
    /**
     * Countdown subscription. It is null whenever stopTimeTask has run.
     */
    private Disposable disposable;
    /**
     * Latest SMS request. It is stored only so onDetach can dispose it.
     */
    private Disposable requestDisposable;

    public static ReturnDepositDialogFragment newInstance(int depositType, int type, int overTime) {
        ReturnDepositDialogFragment fragment = new ReturnDepositDialogFragment();

        // Values go through arguments rather than fields so that they survive the fragment being
        // recreated by the framework.
        Bundle args = new Bundle();
        args.putInt("depositType", depositType);
        args.putInt("type", type);
        args.putInt("overTime", overTime);


        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //使背景透明
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        View view = inflater.inflate(R.layout.base_dialog_custom_view, container, false);
        tvVerifyPhone = (TextView) view.findViewById(R.id.tv_verify_phone);
        tvGetVerifycode = (TextView) view.findViewById(R.id.tv_get_verifycode);
        tvCancle = (TextView) view.findViewById(R.id.tv_cancle);
        tvSure = (TextView) view.findViewById(R.id.tv_sure);
        etVerifyCode = (EditText) view.findViewById(R.id.et_verify_code);
        // Makes the cancel button the only way to close the dialog, so ShowStopDepositEvent is
        // posted on every close except a successful check.
        setCancelable(false);
        Bundle arguments = getArguments();
        // Without arguments the three fields keep their default of 0, and those zeros reach the
        // refund screen.
        if (null != arguments) {
            depositType = arguments.getInt("depositType");
            type = arguments.getInt("type");
            overTime = arguments.getInt("overTime");
        }
        phone = ApiUtils.getUserName(_mActivity);
        tvVerifyPhone.setText("请验证" + phone + "手机号");
        initEvent();
        return view;
    }

    private void initEvent() {
        etVerifyCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Confirm is enabled only while the trimmed code is non-empty. For example, "  "
                // leaves it disabled at half opacity.
                if (!TextUtils.isEmpty(etVerifyCode.getText().toString().trim())) {
                    tvSure.setAlpha(1.0f);
                    tvSure.setEnabled(true);
                } else {
                    tvSure.setAlpha(0.5f);
                    tvSure.setEnabled(false);
                }
            }
        });

        tvGetVerifycode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.showInput(etVerifyCode, _mActivity);
                // Reuses getVerifyCode with type 6, the same type the check below sends, so the
                // code is requested and checked under one type.
                getVerifyCode();
            }
        });

        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.hideInput(etVerifyCode, _mActivity);
                // Builds the check request from the trimmed code, the fixed type and the phone
                // read in onCreateView.
                Map<String, Object> body = new HashMap<>();
                body.put("type", 6);//设置验证码类型（订单退押：6）
                body.put("verifyCode", etVerifyCode.getText().toString().trim());
                body.put("mobilePhone", phone);
                // Unlike the SMS request, this check goes through ExHttp.RETROFIT. Its response
                // type is BaseResponse, judged by getStatus rather than getCode.
                ExHttp.RETROFIT().create(UserApiService.class)
                        .checkVerifyCode(ApiUtils.getGlobalHeaders(_mActivity), body)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new RxSubscribe<BaseResponse>() {

                            @Override
                            protected void _onNext(BaseResponse baseResponse) {
                                // Sets the button enabled on any reply, even if the input was
                                // cleared while the check was running.
                                tvSure.setEnabled(true);
                                // Status 0 means the code matched. The refund activity opens with
                                // the stored values and the "submit" mode, ShowStopDepositEvent is
                                // posted, and the dialog closes. Any other status leaves the
                                // dialog open and shows the server message.
                                if (baseResponse != null && baseResponse.getStatus() == 0) {
                                    showMessage("验证成功");
                                    RouteUtils.startRefundActivity(_mActivity, depositType, "submit", type, overTime);
                                    BusManager.getBus().post(new ShowStopDepositEvent());
                                    dismiss();
                                } else {
                                    if (null != baseResponse) {
                                        showMessage(baseResponse.getMessage());
                                    }
                                }
                            }

                            @Override
                            protected void _onError(int code, String message) {
                                // On a failure the dialog stays open, so the user can retry with
                                // the same code or ask for a new one.
                                tvSure.setEnabled(true);
                                showMessage(message);
                            }
                        });
            }
        });

        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts the same event as a successful check before closing, so subscribers hear
                // of every close whatever the outcome.
                BusManager.getBus().post(new ShowStopDepositEvent());
                dismiss();
            }
        });
    }

    private void getVerifyCode() {
        // Prevents a second request while one is pending. Only the failure paths below, or the
        // countdown ending, restore clickability.
        tvGetVerifycode.setClickable(false);
        Map<String, Object> params = new HashMap<>();
        params.put("mobilePhone", phone);
        params.put("type", 6);//设置验证码类型（订单退押：6）
        params.put("verifyCodeType", 0);//设置发送方式（短信方式：0）
        requestDisposable = ApiUtils.getOlderApiRequest().create(UserApiService.class).getSMSVerifyCodes(ApiUtils.getGlobalHeaders(_mActivity), params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new RxSubscribe<HttpResult<Void>>() {
                    @Override
                    protected void _onNext(HttpResult<Void> baseResponse) {
                        // Result code 0 starts the countdown, which keeps the button blocked.
                        // Other codes reopen it and show the server message.
                        if (baseResponse != null && baseResponse.getCode() == 0) {
                            startTimer();
                        } else {
                            if (null != baseResponse) {
                                tvGetVerifycode.setClickable(true);
                                showMessage(baseResponse.getMessage());
                            }
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        tvGetVerifycode.setClickable(true);
                        showMessage(message);
                    }
                });
    }

    /**
     * 启动timer
     */
    private void startTimer() {
        // Disposes any earlier countdown so that only one stream drives the button label.
        stopTimeTask();
        // Emits 0..waitTime, one tick per second with no initial delay. Each tick is observed on
        // the main thread, where showLeftTime updates the views.
        disposable = Observable.intervalRange(0, waitTime + 1, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        int seconds = aLong.intValue();
                        showLeftTime(seconds, waitTime);
                    }
                });
    }

    private void showLeftTime(int curtime, int maxtime) {
        // Remaining seconds. For example, tick 15 shows "45S".
        int time = maxtime - curtime;
        if (time >= 0) {
            tvGetVerifycode.setClickable(false);
            tvGetVerifycode.setTextColor(getResources().getColor(R.color.gray));
            tvGetVerifycode.setText(time + "S");
            tvGetVerifycode.setAlpha(0.67f);
        }

        // At tick 60 the "0S" written just above is at once replaced by the resend label. The
        // button gets back its green color, full alpha and clickability.
        if (curtime == maxtime) {
            tvGetVerifycode.setClickable(true);
            tvGetVerifycode.setTextColor(getResources().getColor(R.color.text_green));
            tvGetVerifycode.setText("重新获取");
            tvGetVerifycode.setAlpha(1.0f);
        }
    }

    /**
     * 關閉timer
     */
    private void stopTimeTask() {
        // Setting the field to null lets startTimer and onDetach call this again without disposing
        // twice.
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    private void showMessage(String message) {
        ToastUtil.showToast(message);
    }

    @Override
    public void onDetach() {
        // Disposes the code request and the countdown so that no later reply or tick calls
        // getResources() or touches the views once the fragment is detached.
        if (requestDisposable != null) {
            requestDisposable.dispose();
        }
        stopTimeTask();
        super.onDetach();
    }
}
