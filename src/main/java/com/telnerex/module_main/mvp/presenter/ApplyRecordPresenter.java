/*
 * Fetches the list of application records through MainModel and hands it to the view. The request
 * runs on the IO scheduler and its reply arrives on the main thread, bound to the fragment's
 * lifecycle. Code 0 passes the list on; any other code or an error shows a message, and no code
 * leads to a login redirect here.
 */
package com.telnerex.module_main.mvp.presenter;

import android.content.Context;

import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.ApplyRecordBean;
import com.telnerex.module_main.mvp.fragment.index.ApplyRecordFragment;
import com.telnerex.module_main.mvp.model.MainModel;
import com.telnerex.module_main.mvp.view.ApplyRecordView;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/** Presenter for the list of submitted subsidy applications. */
public class ApplyRecordPresenter extends BasePresenter<ApplyRecordView> {

    private MainModel model;
    private ApplyRecordFragment fragment;

    public ApplyRecordPresenter(Context context, ApplyRecordFragment fragment) {
        this.model = new MainModel(context);
        this.fragment = fragment;
    }

    public void queryApplyRecord() {
        // subscribeOn puts the request on Schedulers.io() wherever it appears in the chain.
        // observeOn runs _onNext and _onError on the main thread, where views may be touched.
        model.queryApplyRecord()
                .compose(fragment.<HttpResult<List<ApplyRecordBean>>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscribe<HttpResult<List<ApplyRecordBean>>>() {
                    @Override
                    protected void _onNext(HttpResult<List<ApplyRecordBean>> result) {
                        // A reply that arrives with no attached view is dropped.
                        if (view == null) {
                            return;
                        }
                        if (result.getCode() == 0) {
                            // The list goes to the view as returned, with no check for null or
                            // empty.
                            view.queryApplyRecord(result.getData());
                        } else {
                            view.showMessage(result.getMessage());
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        // Only the message from RxSubscribe is shown; the error code is ignored.
                        if (view != null) {
                            view.showMessage(message);
                        }
                    }
                });
    }
}
