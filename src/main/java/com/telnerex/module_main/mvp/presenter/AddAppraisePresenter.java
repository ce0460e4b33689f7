/*
 * Presenter for the comment screen. comment sends the station comment through MainModel, bound to
 * the fragment's lifecycle, and routes the reply to the view. The photo-upload overrides pass the
 * camera intent to the view and route upload results the same way. Every reply follows one rule:
 * code 0 is success, 20007 or 401 sends the user to login, and any other code shows the server
 * message.
 */
package com.telnerex.module_main.mvp.presenter;

import android.content.Context;
import android.content.Intent;

import com.telnerex.module_main.mvp.fragment.electric.AddAppraiseFragment;
import com.telnerex.module_main.mvp.model.MainModel;
import com.telnerex.module_main.mvp.view.AddAppraiseView;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

/** Presenter for writing a station comment with an optional photo. */
public class AddAppraisePresenter extends PhotoUploadPresenter<AddAppraiseView> {

    private MainModel model;
    private AddAppraiseFragment fragment;

    public AddAppraisePresenter(Context context, AddAppraiseFragment fragment) {
        super(context);
        this.model = new MainModel(context);
        this.fragment = fragment;
    }

    public void comment(String stationSeq, String newsContent, String score, String picture) {
        // bindToLifecycle ends the request when the fragment's lifecycle ends. No schedulers are
        // set here, so threading is whatever model.comment's Observable uses.
        model.comment(stationSeq, newsContent, score, picture)
                .compose(fragment.<HttpResult<Void>>bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<Void>>() {
                    @Override
                    protected void _onNext(HttpResult<Void> result) {
                        // A reply that arrives with no attached view is dropped.
                        if (view == null) {
                            return;
                        }
                        if (result.getCode() == 0) {
                            view.commentSuccess();
                        } else if (result.getCode() == 20007 || result.getCode() == 401) {
                            view.toLogin();
                        } else {
                            view.showMessage(result.getMessage());
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        // Transport errors only show their message; no login redirect happens on
                        // this path.
                        if (view != null) {
                            view.showMessage(message);
                        }
                    }
                });
    }

    @Override
    protected void startActivityTakePhoto(Intent intent) {
        // The camera intent is dropped when no view is attached.
        if (view != null) {
            view.startActivityTakePhoto(intent);
        }
    }

    @Override
    protected void uploaded(HttpResult<String> result) {
        // Same code routing as comment: for example, 401 calls toLogin, while 500 shows
        // result.getMessage().
        if (result.getCode() == 0) {
            view.suggestFileUploadSuccess(result);
        } else if (result.getCode() == 20007 || result.getCode() == 401) {
            view.toLogin();
        } else {
            view.showMessage(result.getMessage());
        }
    }
}
