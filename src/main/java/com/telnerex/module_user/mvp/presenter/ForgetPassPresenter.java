/*
 * Drives the forgot-password screen: it checks the phone number, asks UserModel for an SMS code
 * and then runs a 60-second countdown. Separately, it validates the code and the new password
 * before calling UserModel.findPassword. Both network calls are composed with the fragment's
 * bindToLifecycle, so a result is dropped once the fragment's lifecycle ends. View calls are
 * null-checked because the view can be detached while a request is pending. The countdown
 * Disposable is shared state that startTimer replaces and detach disposes.
 */
package com.telnerex.module_user.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.BaseResponse;
import com.telnerex.module_user.fragment.ForgetPassFragment;
import com.telnerex.module_user.mvp.model.UserModel;
import com.telnerex.module_user.mvp.view.ForgetPassView;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * 忘记密码页面 Presenter
 */
public class ForgetPassPresenter extends BasePresenter<ForgetPassView> {
    private UserModel userModel;
    private Context context;
    /**
     * Countdown length in seconds; startTimer emits waitTime + 1 ticks, 0 through 60.
     */
    private int waitTime = 60;
    private ForgetPassFragment fragment;
    /**
     * Holds the running countdown so it can be cancelled before a restart or on detach; null when
     * none runs.
     */
    private Disposable disposable;

    public ForgetPassPresenter(Context context, ForgetPassFragment fragment) {
        this.context = context;
        userModel = new UserModel(context);
        this.fragment = fragment;
    }

    /**
     * 获取短信验证码
     */
    public void getSMSVerifyCode(String phone) {
        if (TextUtils.isEmpty(phone)) {
            if (view != null) {
                view.showMessage("请输入手机号码！");
            }
            return;
        } else if (phone.length() != 11) {
            if (view != null) {
                view.showMessage("请输入正确的手机号");
            }
            return;
        }
        if (view != null) {
            // The button is disabled before the request and re-enabled only on failure; on success
            // it stays off while the countdown runs.
            view.setBtnNoClicked();
        }
        userModel.getSMSVerifyCode(phone, 1, 0).compose(fragment.<HttpResult<Void>>bindToLifecycle()).subscribe(new RxSubscribe<HttpResult<Void>>() {

            @Override
            protected void _onNext(HttpResult<Void> result) {
                if (view != null) {
                    if (result.getCode() == 0) {
                        startTimer();
                    } else {
                        view.setBtnClicked();
                        view.showMessage(result.getMessage());
                    }
                }
            }

            @Override
            protected void _onError(int code, String message) {
                if (view != null) {
                    view.setBtnClicked();
                    view.showMessage(message);
                }

            }
        });
    }

    public void findPass(String phone, String smsVerifyCode, String newPassword, String confirmPass) {
        if (view != null) {
            if (TextUtils.isEmpty(phone)) {
                view.showMessage("请输入手机号码!");
                return;
            } else if (TextUtils.isEmpty(smsVerifyCode)) {
                view.showMessage("请输入手机验证码!");
                return;
            } else if (TextUtils.isEmpty(newPassword)) {
                view.showMessage("请输入您的新密码");
                return;
            } else if (TextUtils.isEmpty(confirmPass)) {
                view.showMessage("请确认您的新密码");
                return;
            } else if (newPassword.length() < 6 || newPassword.length() > 20) {
                view.showMessage("新密码格式错误");
                return;
            } else if (!newPassword.equals(confirmPass)) {
                view.showMessage("两次新密码不一致");
                return;
            }
        }
        //开始重置密码
        findPassword(phone, newPassword, smsVerifyCode);
    }

    private void findPassword(String phone, String newPassword, String smsVerifyCode) {
        if (view != null) {
            view.showProgressDialog("");
        }
        userModel.findPassword(phone, newPassword, smsVerifyCode).compose(fragment.<BaseResponse>bindToLifecycle()).subscribe(new RxSubscribe<BaseResponse>() {

            @Override
            protected void _onNext(BaseResponse response) {
                if (view != null) {
                    view.hideProgressDialog();
                    // Only status -1 is treated as a failure; any other status reports success to
                    // the view.
                    if (response.getStatus() == -1) {
                        view.showMessage(response.getMessage());
                    } else {
                        view.setFindSuccess();
                    }

                }
            }

            @Override
            protected void _onError(int code, String message) {
                if (view != null) {
                    view.hideProgressDialog();
                    view.showMessage(message);
                }

            }
        });
    }

    /**
     * 开启验证码倒计时
     */
    private void startTimer() {
        // Disposing any earlier countdown first keeps two timers from updating the view at once
        // when a code is requested again.
        stopTimeTask();
        // Emits 0, 1, up to 60, the first at once and then one per second, so the view gets 61
        // updates over 60 seconds, each with waitTime.
        disposable = Observable.intervalRange(0, waitTime + 1, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long tick) throws Exception {
                        int time = tick.intValue();
                        if (view != null) {
                            view.showLeftTime(time, waitTime);
                        }
                    }
                });
    }

    /**
     * 取消获取验证码倒计时
     */
    private void stopTimeTask() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    @Override
    public void detach() {
        // The countdown is not tied to the fragment lifecycle, so it must be disposed here; the
        // dialog is hidden while the view is still set, before super.detach.
        stopTimeTask();
        if (view != null) {
            view.hideProgressDialog();
        }
        super.detach();
    }
}
