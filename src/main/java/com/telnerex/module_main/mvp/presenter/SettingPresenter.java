/*
 * Sends the logout request and tells the view to log out once a reply arrives. The request runs on
 * an io thread and delivers on the main thread, with no lifecycle binding.
 */
package com.telnerex.module_main.mvp.presenter;

import android.content.Context;

import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_main.mvp.model.MainModel;
import com.telnerex.module_main.mvp.view.SettingView;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;
import com.telnerex.mylibrary.util.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** Presenter for the settings screen: logout. */
public class SettingPresenter extends BasePresenter<SettingView> {

    private MainModel model;

    public SettingPresenter(Context context) {
        this.model = new MainModel(context);
    }

    public void loginOut() {
        model.loginOut()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscribe<HttpResult<Void>>() {
                    @Override
                    protected void _onNext(HttpResult<Void> result) {
                        // The reply code is not checked: any reply, successful or not, leads to
                        // view.loginOut.
                        if (view != null) {
                            view.loginOut();
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        // Errors show a toast without checking the view and never call loginOut.
                        ToastUtil.showToast(message);
                    }
                });
    }
}
