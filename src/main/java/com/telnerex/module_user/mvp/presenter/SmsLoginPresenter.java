/*
 * Drives an SMS-code login screen. It checks the phone number, asks UserModel to send a code, and
 * on success runs a one-second countdown; it then logs in with the code and saves the returned
 * login data before handing off to the view. Both requests are bound to the fragment's lifecycle,
 * and every callback checks view for null before using it. The countdown Disposable is the shared
 * state: setCountdown disposes any earlier countdown before starting a new one, and detach
 * disposes it and closes both dialogs before calling super.detach.
 */
package com.telnerex.module_user.mvp.presenter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.widget.EditText;

import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.LoginResponse;
import com.telnerex.module_base.utils.ToolsAnalysys;
import com.telnerex.module_user.fragment.SmsLoginFragment;
import com.telnerex.module_user.mvp.model.UserModel;
import com.telnerex.module_user.mvp.view.SmsLoginView;
import com.telnerex.module_user.util.UserUtil;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class SmsLoginPresenter extends BasePresenter<SmsLoginView> {

    private Context context;
    private UserModel smsLoginModel;
    /**
     * Handle of the running countdown, or null when none is running.
     */
    private Disposable disposable;

    //默认的获取验证码等待时间
    private int waitTime = 60;
    private SmsLoginFragment fragment;

    public SmsLoginPresenter(Context context, SmsLoginFragment fragment) {

        this.context = context;
        this.smsLoginModel = new UserModel(context);
        this.fragment = fragment;
    }

    /**
     * 获取短信验证码
     *
     * @param mobilePhone 手机号
     */
    public void getSMSVerifyCode(String mobilePhone) {

        // Only emptiness and a length of exactly 11 are checked here; digits are not, so
        // "1234567890a" still reaches the server.
        if (TextUtils.isEmpty(mobilePhone)) {
            if (view != null) {
                view.showMessage("请输入手机号");
            }
            return;
        } else if (mobilePhone.length() != 11) {
            if (view != null) {
                view.showMessage("请输入正确的手机号");
            }
            return;
        }

        if (view != null) {

            // The code button is disabled before the request. Every failure path re-enables it,
            // while the success path leaves it to the countdown.
            view.setBtnNoClicked();
        }

        smsLoginModel.getSMSCode(mobilePhone, 5).compose(fragment.<HttpResult<Void>>bindToLifecycle()).subscribe(new RxSubscribe<HttpResult<Void>>() {

            @Override
            protected void _onNext(HttpResult<Void> httpResult) {

                // Code 0 starts the countdown, code 2 opens the register dialog, and any other
                // code shows the server's message.
                if (httpResult.getCode() == 0) {

                    setCountdown();
                    if (view != null) {

                        view.showMessage("验证码已发送");
                    }

                } else if (httpResult.getCode() == 2) {

                    if (view != null) {

                        view.setBtnClicked();

                        view.showRegisterDialog();
                    }
                } else {
                    if (view != null) {

                        view.setBtnClicked();

                        view.showMessage(httpResult.getMessage());
                    }
                }
            }

            @Override
            protected void _onError(int code, String message) {

                if (view != null) {

                    view.setBtnClicked();

                    view.showMessage("" + message);
                }
            }
        });
    }

    /**
     * 通过验证码登陆
     *
     * @param mobilePhone 手机号
     * @param verifyCode  验证码
     */
    public void loginByVerifyCode(final String mobilePhone, final String verifyCode, int loginFlag) {

        if (view != null)
            view.showProgressDialog("加载中……");

        smsLoginModel.loginByVerifyCode(mobilePhone, verifyCode, loginFlag)
                .compose(fragment.<HttpResult<LoginResponse>>bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<LoginResponse>>() {

                    @Override
                    protected void _onNext(HttpResult<LoginResponse> httpResult) {

                        // The progress dialog is closed first, whatever the outcome.
                        if (view != null)
                            view.hideProgressDialog();

                        //code为0表示登陆成功
                        if (httpResult.getCode() == 0) {

                            // Code 0 without data falls through to showing the message instead of
                            // entering the app.
                            if (httpResult.getData() != null) {

                                // The account is set to the typed phone number before saving, so
                                // the stored login data carries it. The stored data is also what
                                // analytics and the main activity receive.
                                httpResult.getData().setAccount(mobilePhone);

                                UserUtil.saveLoginData(context, httpResult.getData());

                                ToolsAnalysys.setAuthId(context, httpResult.getData().getAuthId());

                                if (view != null)
                                    view.startMainActivity(httpResult.getData());
                            } else {

                                if (view != null)
                                    view.showMessage("" + httpResult.getMessage());
                            }

                        } else if (httpResult.getCode() == 2 || httpResult.getCode() == 3) {

                            // Codes 2 and 3 share one dialog, and the code is passed along so the
                            // view can tell them apart.
                            if (view != null)
                                view.showDeviceChangedDialog(httpResult.getCode(), httpResult.getMessage(), httpResult.getData());

                        } else {

                            if (view != null)
                                view.showMessage("" + httpResult.getMessage());
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {

                        if (view != null) {

                            view.hideProgressDialog();

                            view.showMessage("" + message);
                        }

                    }
                });
    }

    /**
     * 检测手机号和验证码是否为空设置登陆按钮状态
     *
     * @param phoneEditText     手机号输入框
     * @param verifyCodeEdittext 验证码输入框
     */
    public void checkEdittextEmpty(EditText phoneEditText, EditText verifyCodeEdittext) {

        // Both fields are trimmed, so whitespace-only input counts as empty and keeps the login
        // button disabled.
        String mobilePhone = phoneEditText.getText().toString().trim();
        String verifyCode = verifyCodeEdittext.getText().toString().trim();

        if ((!TextUtils.isEmpty(mobilePhone)) && (!TextUtils.isEmpty(verifyCode))) {
            view.setLoginBtn(true);
        } else {
            view.setLoginBtn(false);
        }

    }

    /**
     * 设置获取验证码倒计时
     */
    private void setCountdown() {
        //先将原有的任务停止，重新开始
        shutDownCount();
        // With waitTime 60 this emits 0 through 60, which is 61 ticks: the first at once and the
        // last after 60 seconds. Each tick passes the elapsed seconds and the total to setTime on
        // the main thread.
        disposable = Observable.intervalRange(0, waitTime + 1, 0, 1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                int time = aLong.intValue();
                if (view != null) {
                    view.setTime(time, waitTime);
                }

            }
        });
    }

    /**
     * 取消任务，销毁Presenter
     */
    @Override
    public void detach() {
        // Stopping the countdown before super.detach keeps the countdown from feeding ticks to a
        // view that is being torn down.
        shutDownCount();
        if (view != null) {
            view.hideProgressDialog();
            view.hideRegisterDialog();
        }
        super.detach();
    }


    /**
     * 取消倒计时
     */
    private void shutDownCount() {
        // Resetting to null makes repeated calls harmless, which matters because both setCountdown
        // and detach call this.
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    /**
     * 设置用户的手机号
     */
    public void setUserPhone(String phone) {
        // A number that is not exactly 11 digits is silently ignored and the field is left
        // unchanged.
        if (!TextUtils.isEmpty(phone) && phone.length() == 11 && isNumeric(phone)) {
            if (view != null) {
                view.setUserPhone(phone);
            }
        }
    }

    /**
     * 判断一个字符串是否是纯数字
     */
    private boolean isNumeric(String str) {
        // The string is scanned from the end and returns false at the first non-digit. An empty
        // string yields true, but the caller rejects empty input first.
        int i = str.length();
        while (--i >= 0) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;

    }

    /**
     * 设置editext的hint文字大小
     */
    public void setEditTextHintFontSize(Context context, EditText editText, int size, String hint) {
        Spannable span = new SpannableString(hint);
        // The true flag makes size a dip value. The span covers the whole hint text, so the typed
        // text's size is unaffected.
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(size, true);
        span.setSpan(sizeSpan, 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        editText.setHint(new SpannedString(span));
    }

}
