/*
 * Serves the station suggestion page. It inherits the photo capture and upload flow from
 * PhotoUploadPresenter and adds submitSuggest, which posts the text, station identifiers and
 * picture through MainModel. The two hooks pass the camera intent to the view, and send upload
 * replies either to suggestFileUploadSuccess or to a toast.
 */
package com.telnerex.module_main.mvp.presenter;

import android.content.Context;
import android.content.Intent;

import com.telnerex.module_main.mvp.model.MainModel;
import com.telnerex.module_main.mvp.view.SuggestView;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;
import com.telnerex.mylibrary.util.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** Presenter for the station suggestion page: photo upload and submit. */
public class SuggestPresenter extends PhotoUploadPresenter<SuggestView> {

    private MainModel model;

    public SuggestPresenter(Context context) {
        super(context);
        this.model = new MainModel(context);
    }

    public void submitSuggest(String orgId, String operatorId, String stationId, String stationName,
                              String stationSeq, String newsContent, String picture) {
        // Arguments pass to the model unchanged, and the whole reply, code included, goes to the
        // view.
        model.userSuggest(orgId, operatorId, stationId, stationName, stationSeq, newsContent, picture)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscribe<HttpResult<Integer>>() {
                    @Override
                    protected void _onNext(HttpResult<Integer> result) {
                        if (view != null) {
                            view.submitSuggestSuccess(result);
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        // Errors show a toast even when no view is attached.
                        ToastUtil.showToast(message);
                    }
                });
    }

    @Override
    protected void startActivityTakePhoto(Intent intent) {
        // With no view attached, the camera intent is dropped and no photo is taken.
        if (view != null) {
            view.startActivityTakePhoto(intent);
        }
    }

    @Override
    protected void uploaded(HttpResult<String> result) {
        // The base class calls this only with a non-null result and an attached view, so no null
        // checks are needed here; any nonzero code shows the server's message.
        if (result.getCode() == 0) {
            view.suggestFileUploadSuccess(result);
        } else {
            ToastUtil.showToast(result.getMessage());
        }
    }
}
