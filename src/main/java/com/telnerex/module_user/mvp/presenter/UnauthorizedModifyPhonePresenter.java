/*
 * Drives changing the account's phone number. It sends an SMS code to the target number and runs a
 * 60-second countdown after a successful send. It then submits the number with the code and, on
 * success, stores it in the "count" preferences under "userName" before notifying the view.
 * Requests are bound to the fragment's lifecycle. The countdown Disposable is shared state:
 * startTimer disposes any running countdown first, and detach disposes it and hides the progress
 * dialog before super.detach.
 */
package com.telnerex.module_user.mvp.presenter;

import android.content.Context;
import android.content.SharedPreferences;

import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_user.fragment.UnauthorizedModifyPhoneFragment;
import com.telnerex.module_user.mvp.model.UserModel;
import com.telnerex.module_user.mvp.view.UnauthorizedModifyPhoneView;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class UnauthorizedModifyPhonePresenter extends BasePresenter<UnauthorizedModifyPhoneView> {

    private int waitTime = 60;
    private UserModel userModel;
    private Context context;
    private UnauthorizedModifyPhoneFragment fragment;

    /**
     * Handle of the running countdown, or null when none is running.
     */
    private Disposable disposable;

    public UnauthorizedModifyPhonePresenter(Context context, UnauthorizedModifyPhoneFragment fragment) {
        this.context = context;
        userModel = new UserModel(context);
        this.fragment = fragment;
    }


    /**
     * 发送短信验证码
     *
     * @param targetPhone  短信发送的目标手机号
     */
    public void getSMSVerifyCode(String targetPhone){
        if(view != null){
            // The send button stays disabled on success, which hands it to the countdown, and on
            // code 1; only the other paths re-enable it.
            view.setBtnNoClicked();
        }
        userModel.getSMSVerifyCode(targetPhone, 4, 0).compose(fragment.<HttpResult<Void>>bindToLifecycle()).subscribe(new RxSubscribe<HttpResult<Void>>() {
            @Override
            protected void _onNext(HttpResult<Void> httpResult) {
                // If the view is already gone the whole response is dropped, including starting
                // the countdown.
                if(view != null){

                    if(httpResult.getCode() == 0){
                        //获取验证码成功
                        startTimer();
                    }else if(httpResult.getCode() == 1){
                        //未登录
                        view.toLogin();
                    }else{
                        view.setBtnClicked();
                        view.showMessage(httpResult.getMessage());
                    }
                }

            }

            @Override
            protected void _onError(int code, String message) {
                if(view != null){
                    view.setBtnClicked();
                    view.showMessage(message);
                }
            }
        });
    }


    /**
     * 修改手机号
     *
     * @param mobliePhone 要修改的手机号
     * @param verifyCode  短信验证码
     */
    public void modifyUserInfo(final String mobliePhone, String verifyCode) {
        // Only a null or empty code is rejected; the phone number is not validated here.
        if (verifyCode == null || verifyCode.equals("")) {
            if (view != null) {
                view.showMessage("请输入验证码");
            }
            return;
        }

        view.showProgressDialog("加载中...");
        userModel.modifyUserInfo(mobliePhone, verifyCode).compose(fragment.<HttpResult<Void>>bindToLifecycle()).subscribe(new RxSubscribe<HttpResult<Void>>() {
            @Override
            protected void _onNext(HttpResult<Void> httpResult) {
                if (view != null) {
                    view.hideProgressDialog();
                    if (httpResult.getCode() == 0) {
                        // The new number is written with commit, which is synchronous, before
                        // modifySuccess runs, so the stored name is current when the view reacts.
                        SharedPreferences sp = context.getSharedPreferences("count", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("userName", mobliePhone);
                        editor.commit();
                        view.modifySuccess(mobliePhone);
                        view.showMessage("修改成功");
                    } else {
                        view.showMessage(httpResult.getMessage());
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


    private void startTimer() {
        stopTimeTask();
        // With waitTime 60 this emits 0 through 60, which is 61 ticks one second apart, starting
        // at once. Each tick passes the elapsed seconds and the total to showLeftTime on the main
        // thread.
        disposable = Observable.intervalRange(0, waitTime + 1, 0, 1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                int time = aLong.intValue();
                if (view != null) {
                    view.showLeftTime(time, waitTime);
                }
            }
        });
    }


    /**
     * Resetting to null lets startTimer and detach both call this safely in any order.
     */
    private void stopTimeTask() {
        if(disposable != null){
            disposable.dispose();
            disposable = null;
        }
    }

    @Override
    public void detach() {
        // The countdown is stopped before super.detach so no further ticks reach the view.
        stopTimeTask();
        if (view != null) {
            view.hideProgressDialog();
        }
        super.detach();
    }
}
