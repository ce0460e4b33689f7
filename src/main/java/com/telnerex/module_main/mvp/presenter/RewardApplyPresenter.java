/*
 * Drives the subsidy page. subsidyStep loads the current step data for setPageData. checkToken
 * decides whether the user counts as logged in and reports it through loginResult. checkToken
 * reads the stored token first and asks the server only when one exists. Both requests run on an
 * io thread, deliver on the main thread and are bound to the fragment lifecycle.
 */
package com.telnerex.module_main.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.SubsidyStepInfo;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_main.mvp.fragment.index.RewardApplyFragment;
import com.telnerex.module_main.mvp.model.MainModel;
import com.telnerex.module_main.mvp.view.RewardApplyView;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** Presenter for the subsidy page: the current step and the login check before applying. */
public class RewardApplyPresenter extends BasePresenter<RewardApplyView> {

    /**
     * Used to read the locally stored token.
     */
    private Context context;
    private MainModel model;
    private RewardApplyFragment fragment;

    public RewardApplyPresenter(Context context, RewardApplyFragment fragment) {
        this.context = context;
        this.model = new MainModel(context);
        this.fragment = fragment;
    }

    public void subsidyStep() {
        model.subsidyStep()
                .compose(fragment.<HttpResult<SubsidyStepInfo>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscribe<HttpResult<SubsidyStepInfo>>() {
                    @Override
                    protected void _onNext(HttpResult<SubsidyStepInfo> result) {
                        if (view == null) {
                            return;
                        }
                        // On any nonzero code the page data is not set and the server's message is
                        // shown.
                        if (result.getCode() == 0) {
                            view.setPageData(result.getData());
                        } else {
                            view.showMessage(result.getMessage());
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        if (view != null) {
                            view.showMessage(message);
                        }
                    }
                });
    }

    /**
     * A null or empty token calls loginResult(false) at once, with no dialog and no request.
     */
    public void checkToken() {
        if (TextUtils.isEmpty(ApiUtils.getToken(context))) {
            view.loginResult(false);
            return;
        }
        // Shown only on the network path; each reply path below hides it again.
        view.showProgressDialog("");
        model.checkToken()
                .compose(fragment.<HttpResult<Void>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscribe<HttpResult<Void>>() {
                    @Override
                    protected void _onNext(HttpResult<Void> result) {
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                        // Code 0 means logged in, and 20007 or 401 both mean logged out. Any other
                        // code shows the server's message and leaves loginResult uncalled.
                        if (result.getCode() == 0) {
                            view.loginResult(true);
                        } else if (result.getCode() == 20007 || result.getCode() == 401) {
                            view.loginResult(false);
                        } else {
                            view.showMessage(result.getMessage());
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        if (view != null) {
                            // Transport errors close the dialog and leave loginResult uncalled.
                            view.hideProgressDialog();
                            view.showMessage(message);
                        }
                    }
                });
    }
}
