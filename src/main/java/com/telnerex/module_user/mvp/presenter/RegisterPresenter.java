/*
 * Drives the registration screen. It sets area defaults, enables the submit button, and sends the
 * SMS code with a resend countdown. It then creates the account and logs in automatically. A
 * successful register call chains straight into login with the same phone and password, and the
 * progress dialog stays up until that login replies. A successful login stores the session fields
 * in the "count" SharedPreferences, sets the global login flag and identifies the user to the
 * analytics SDK. The countdown is a single Rx interval held in disposable: it is restarted on each
 * sent code and disposed on detach.
 */
package com.telnerex.module_user.mvp.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.BaseResponse;
import com.telnerex.module_base.entity.LoginResponse;
import com.telnerex.module_base.utils.OrderConstants;
import com.telnerex.module_user.fragment.RegisterFragment;
import com.telnerex.module_user.mvp.model.UserModel;
import com.telnerex.module_user.mvp.view.RegisterView;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 注册页面逻辑处理
 * RegisterPresenter
 */

public class RegisterPresenter extends BasePresenter<RegisterView> {
    private Context context;
    private UserModel registerModel;
    private RegisterFragment fragment;
    /**
     * Fallback area shown when any part of the chosen area is missing.
     */
    private String defaultProvince = "北京市";
    private String defaultCity = "北京市";
    private String defaultDistrict = "东城区";
    private Disposable disposable;
    /**
     * Countdown length in seconds. The timer emits every value from 0 through this one, inclusive.
     */
    private int waitTime = 60; //倒计时时间

    public RegisterPresenter(Context context, RegisterFragment registerFragment) {
        this.context = context;
        this.fragment =registerFragment;
        registerModel = new UserModel(context);

    }

    /***
     * 设置默认的地区,或者切换了地区会走这个方法
     * @param provinceName
     * @param cityName
     * @param districtName
     */
    public void setArea(String provinceName, String cityName, String districtName) {
        // All three parts must be non-empty. A partial selection falls back to the whole default
        // area rather than mixing values.
        if (!TextUtils.isEmpty(provinceName) && !TextUtils.isEmpty(cityName) && !TextUtils.isEmpty(districtName)) {
            if (view !=null)
                view.setAreaText(provinceName,cityName,districtName);
        } else {
            if (view != null)
                view.setAreaText(defaultProvince, defaultCity, defaultDistrict);
        }
    }

    /**
     * 根据用户输入的手机号/验证码/地址/密码是否为空来判断注册按钮是否可点
     * @param phone :手机号
     * @param code :验证码
     * @param address  :地址
     * @param pwd : 密码
     */
    public void checkText(String phone,String code,String address,String pwd){
        //手机号/验证码/地址/密码有一项为空时注册按钮不可点
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code) || TextUtils.isEmpty(address) || TextUtils.isEmpty(pwd)){
            if (view != null)
                view.setSubmitBtnEnable(false);
        }else {
            if (view != null)
                view.setSubmitBtnEnable(true);
        }
    }

    /**
     * 获取验证码
     * @param phone
     */
    public void getSMSVerifyCode(String phone){
        // Only emptiness and a length of exactly 11 characters are checked; the characters
        // themselves are not validated.
        if (TextUtils.isEmpty(phone)) {
            if (view != null)
                view.showMessage("请输入手机号");
            return;
        } else if (phone.length() != 11) {
            if (view != null)
                view.showMessage("请输入正确的手机号");
            return;
        }
        // The send button is disabled before the request so it cannot be tapped twice. Every
        // failure path below re-enables it.
        if (view!=null)
            view.setBtnNoClicked();

        registerModel.getSMSVerifyCode(phone, 2, 0)
                .compose(fragment.<HttpResult<Void>>bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<Void>>() {

                               @Override
                               protected void _onNext(HttpResult<Void> voidHttpResult) {
                                if (voidHttpResult.getCode() == 0) {
                                    if (view!=null){
                                        // The countdown starts only on code 0, and only when a
                                        // view is attached.
                                        setCountdown();
                                        view.showMessage("验证码已发送");
                                    }

                                } else {
                                    // Code 3 gets its own callback, registerFail, instead of the
                                    // server message.
                                    if (voidHttpResult.getCode() == 3){
                                        if (view != null){
                                            view.setBtnClicked();
                                            view.registerFail();
                                        }

                                    }else {
                                        if (view!=null){
                                            view.setBtnClicked();
                                            view.showMessage(voidHttpResult.getMessage());
                                        }
                                    }

                                }
                            }


                               @Override
                               protected void _onError(int code, String errorMsg) {
                                   if (view!=null){
                                       view.setBtnClicked();
                                       view.showMessage(errorMsg);
                                   }

                               }
                           }

                );
    }

    public void register(final String mobilePhone, String verifyCode, final String password, String authId,
                         String address, String displayName, String email, String licenseNo) {
        if (view!=null)
            view.showProgressDialog("注册中...");

        registerModel.register(mobilePhone, verifyCode, password, authId, address,
                displayName, email, licenseNo)
                .compose(fragment.<BaseResponse>bindToLifecycle())
                .subscribe(new RxSubscribe<BaseResponse>() {

                    @Override
                    protected void _onNext(BaseResponse baseResponse) {

                        // Status 0 chains into login with the same credentials. The progress
                        // dialog is left up so it covers both requests.
                        if (baseResponse.getStatus() == 0) {
                            login(mobilePhone, password);
                        } else {
                            if (view != null) {
                                view.showMessage(baseResponse.getMessage());
                                view.hideProgressDialog();
                            }

                        }
                    }

                    @Override
                    protected void _onError(int code, String errorMsg) {
                        if (view != null) {
                            view.showMessage(errorMsg);
                            view.hideProgressDialog();
                        }
                    }
                });
    }

    /**
     * 注册完成后登录
     * @param phone :登录的手机号
     * @param password :密码
     */
    public void login(final String phone, final String password) {
        // Runs on an IO thread, delivers on the main thread and is bound to the fragment's
        // lifecycle.
        registerModel.loginByService(phone, password, "").compose(fragment.<HttpResult<LoginResponse>>bindToLifecycle()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscribe<HttpResult<LoginResponse>>() {
                    @Override
                    protected void _onNext(HttpResult<LoginResponse> httpResult) {
                        if (view != null)
                            view.hideProgressDialog();
                        // A null reply or a non-zero code shows no error here. The view is sent to
                        // the manual login flow through startLogin instead.
                        if (httpResult == null || httpResult.getCode() != 0) {
                            if (view != null)
                                view.startLogin();
                            return;
                        }
                        LoginResponse loginResponse = httpResult.getData();

                        // Saved before the view is notified, so the token is already stored when
                        // registerSuccess runs.
                        saveLoginData(loginResponse,phone, password);
                        if (view != null)
                            view.registerSuccess();
                    }

                    @Override
                    protected void _onError(int code, String errorMsg) {
                        if (view != null){
                            view.hideProgressDialog();
                            view.showMessage(errorMsg);
                        }
                    }
                });
    }


    private void saveLoginData(LoginResponse loginResponse, String phone, String password) {
        final int orgUser = loginResponse.getOrgUser();

        // The global login flag is set before the preferences are written.
        OrderConstants.isLogin = true;

        SharedPreferences sp = context.getSharedPreferences("count", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sp.edit();

        // Appending "" turns each value into a string, so a null field is stored as the text
        // "null".
        editor.putString("displayName", loginResponse.getDisplayName() + "");
        editor.putString("authId", loginResponse.getAuthId() + "");
        editor.putString("token", loginResponse.getToken());
        editor.putString("userName", phone);
        editor.putString("cardStatus", loginResponse.getStatus() + "");

        editor.putString("agencyId", loginResponse.getAgencyId());
        // An orgUser of 3 is stored as 1; any other value is stored unchanged.
        if (orgUser == 3) {
            editor.putInt("orgUser", 1);
        } else {
            editor.putInt("orgUser", orgUser);
        }

        editor.putString("orgName", loginResponse.getOrgName());

        // commit writes synchronously on the calling thread, here the main thread, so the values
        // are on disk before registerSuccess is called.
        editor.commit();

        // Identifies the logged-in user to the analytics SDK by authId.
        SensorsDataAPI.sharedInstance(context).login(loginResponse.getAuthId());

    }
    private void setCountdown() {
        // Disposes any running countdown first, so a resent code never leaves two timers updating
        // the view.
        shutDownCount();
        // Emits 0 through 60, the first value at once and then one per second, on the main thread.
        // For example, after 3 seconds setTime(3, 60) is called, and the final tick is setTime(60,
        // 60).
        disposable = Observable.intervalRange(0, waitTime+1, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        int time = aLong.intValue();
                        if (view!=null)
                            view.setTime(time,waitTime);
                    }
                });
    }

    private void shutDownCount(){
        if (disposable != null){
            disposable.dispose();
            disposable = null;
        }
    }


    @Override
    public void detach() {
        // Stops the countdown so it no longer calls the view after the page goes away.
        shutDownCount();
        super.detach();
    }
}
