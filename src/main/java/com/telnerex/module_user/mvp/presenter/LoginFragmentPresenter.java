/*
 * Drives the login screen: it logs in through UserModel and stores the returned login data. It
 * then either finishes the login or, when the server flags service or privacy terms, fetches the
 * clause addresses and opens the terms page. It also requests SMS or voice verification codes and
 * runs a separate 60-second countdown for each, kept in disposable and disposable1. These calls
 * are not bound to the fragment lifecycle, so view calls are null-checked and detach disposes both
 * timers.
 */
package com.telnerex.module_user.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.LoginResponse;
import com.telnerex.module_base.entity.QueryMemberClauseAddressrResult;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.ToolsAnalysys;
import com.telnerex.module_user.mvp.model.UserModel;
import com.telnerex.module_user.mvp.view.LoginView;
import com.telnerex.module_user.util.UserUtil;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;
import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class LoginFragmentPresenter extends BasePresenter<LoginView> {
    private UserModel userModel;
    private Context context;
    /**
     * Written only after a code-0 login response.
     */
    private String inputPhone;
    private String inputPassword;
    private int waitTime = 60;
    private BaseMvpFragment fragment;
    private Disposable disposable;
    private Disposable disposable1;

    public LoginFragmentPresenter(Context context, BaseMvpFragment fragment) {
        this.context = context;
        userModel = new UserModel(context);
        this.fragment = fragment;
    }

    /**
     * The progress dialog shown here is hidden on every failure and on a plain success; on the
     * terms path, hiding it is left to queryMemberClauseAddress.
     */
    public void login(final String account, final String password, String smsCode) {
        if (view != null) {
            view.showProgressDialog("登录中……");
        }

        // Work runs on the io scheduler and results arrive on the main thread, so the view can be
        // updated directly in the callbacks.
        userModel.loginByService(account, password, smsCode).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new RxSubscribe<HttpResult<LoginResponse>>() {
            @Override
            protected void _onNext(HttpResult<LoginResponse> result) {
                if (result != null && result.getCode() == 0) {
                    inputPhone = account;
                    inputPassword = password;
                    LoginResponse data = result.getData();
                    data.setAccount(account);
                    // The account is set on the data before saving, so the stored login data
                    // includes the account that was typed in.
                    UserUtil.saveLoginData(context, data);
                    ToolsAnalysys.setAuthId(context, data.getAuthId());
                    // Any non-zero flag takes the terms path, which skips CrashReport.setUserId
                    // and loginSuccess; for example, serviceExp 0 with privacyPolicyExp 1 goes to
                    // queryMemberClauseAddress.
                    if (data.getServiceExp() != 0 || data.getPrivacyPolicyExp() != 0) {
                        queryMemberClauseAddress(data.getServiceExp(), data.getPrivacyPolicyExp());
                    } else {
                        CrashReport.setUserId(account);
                        if (view != null) {
                            view.loginSuccess();
                            view.hideProgressDialog();
                        }
                    }

                } else {
                    if (view != null) {
                        view.hideProgressDialog();
                    }
                    if (result != null) {
                        String message = result.getMessage();
                        int code = result.getCode();
                        // Codes -1, 1 and any unlisted code show the message. Codes 2 and 3 open
                        // the device-changed dialog with their code, and a null result shows a
                        // generic service error.
                        if (code == -1) {
                            if (view != null) {
                                view.showMessage(message);
                            }
                        } else if (code == 1) {
                            if (view != null) {
                                view.showMessage(message);
                            }
                        } else if (code == 2) {
                            if (view != null) {
                                view.showDeviceChangedDialog(code, message);
                            }
                        } else if (code == 3) {
                            if (view != null) {
                                view.showDeviceChangedDialog(code, message);
                            }
                        } else {
                            if (view != null) {
                                view.showMessage(message);
                            }
                        }

                    } else {
                        if (view != null) {
                            view.showMessage("服务异常");
                        }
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

    private void queryMemberClauseAddress(final int serviceExp, final int privacyPolicyExp) {
        userModel.queryMemberClauseAddress().subscribe(new RxSubscribe<HttpResult<QueryMemberClauseAddressrResult>>() {
            @Override
            protected void _onNext(HttpResult<QueryMemberClauseAddressrResult> queryMemberClauseAddressrResultHttpResult) {
                // The response itself is not read. Only a flag equal to 1 hides the dialog and
                // opens the terms page with the acceptUrl clause address and the source "login".
                // Other non-zero flags, such as 2, change nothing here.
                if (serviceExp == 1 || privacyPolicyExp == 1) {
                    if (view != null) {
                        view.hideProgressDialog();
                    }
                    RouteUtils.startRegisterRuleActivity(context, "", ApiUtils.getClauseAddressByKey(context, "acceptUrl"), "login", serviceExp, privacyPolicyExp);
                }
            }

            @Override
            protected void _onError(int code, String message) {
                // A failed query only hides the dialog; login success is not reported on this
                // path.
                if (view != null) {
                    view.hideProgressDialog();
                }
            }
        });
    }

    public void bingDingLogin(int TAG, String inputSmsCode, String phone, String password) {
        //绑定
        if (TAG == 0 && TextUtils.isEmpty(inputSmsCode)) {
            view.showMessage("请输入手机验证码");
            return;
        }
        login(phone, password, inputSmsCode);
    }

    public void getSms(final String phone, final int smsType) {
        if (view != null) {
            // smsType picks the button: the matching one is disabled now and re-enabled only if
            // the request fails.
            view.setBtnNoClicked(smsType);
        }

        userModel.getSMSVerifyCode(phone, 3, smsType).subscribe(new RxSubscribe<HttpResult<Void>>() {
            @Override
            protected void _onNext(HttpResult<Void> result) {
                if (result.getCode() == 0) {
                    // Type 0 runs the first countdown and type 1 the second; other types start no
                    // timer but still show the voice toast.
                    if (smsType == 0) {
                        startTimer();
                    } else if (smsType == 1) {
                        startTimer1();
                    }

                    showToast(smsType);
                } else {
                    if (view != null) {
                        view.setBtnClicked(smsType);
                        view.showMessage(result.getMessage());
                    }
                }
            }

            @Override
            protected void _onError(int code, String message) {
                if (view != null) {
                    view.setBtnClicked(smsType);
                    view.showMessage(message);
                }
            }
        });
    }

    private void showToast(int smsType) {
        // Only 0 selects the SMS text; every other type gets the voice text.
        String content = smsType == 0 ? "短信验证码已发送，请稍候" : "语音验证码已发送，请稍候";
        if (view != null) {
            view.showMessage(content);
        }
    }

    /**
     * 开启验证码倒计时
     */
    private void startTimer() {
        stopTimeTask();
        // Emits ticks 0 through 60, the first at once and then one per second, each passed to the
        // view with waitTime.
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

    private void startTimer1() {
        // Each timer cancels only its own previous run, so the SMS and voice countdowns can run
        // side by side.
        stopTimeTask1();
        disposable1 = Observable.intervalRange(0, waitTime + 1, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long tick) throws Exception {
                        int time1 = tick.intValue();
                        if (view != null) {
                            view.showLeftTime1(time1, waitTime);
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

    private void stopTimeTask1() {
        if (disposable1 != null) {
            disposable1.dispose();
            disposable1 = null;
        }

    }

    @Override
    public void detach() {
        // Both countdowns are disposed and both dialogs hidden while the view is still set, before
        // super.detach.
        stopTimeTask();
        stopTimeTask1();
        if (view != null) {
            view.hideProgressDialog();
            view.hideDeviceChangedDialog();
        }
        super.detach();
    }
}
