/*
 * Fetches a station's comments through MainModel and hands the reply to one of two view methods.
 * Both public entry points send the same model request with the same arguments. They differ only
 * in the byLab flag, which picks showAppraiseByLab or showAppraise when the reply succeeds. Each
 * request is tied to the fragment's lifecycle through bindToLifecycle.
 */
package com.telnerex.module_main.mvp.presenter;

import android.content.Context;

import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.CommentInfoData;
import com.telnerex.module_main.mvp.fragment.electric.AppraiseFragment;
import com.telnerex.module_main.mvp.model.MainModel;
import com.telnerex.module_main.mvp.view.AppraiseView;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

/** Presenter for a station's comments, all of them or those under one label. */
public class AppraisePresenter extends BasePresenter<AppraiseView> {

    private MainModel model;
    /**
     * Kept only so each request can be bound to this fragment's lifecycle.
     */
    private AppraiseFragment fragment;

    public AppraisePresenter(Context context, AppraiseFragment fragment) {
        this.model = new MainModel(context);
        this.fragment = fragment;
    }

    public void queryStationCommentByStationSeq(String stationSeq, String labelPropertiesSeq) {
        query(stationSeq, labelPropertiesSeq, false);
    }

    public void queryCommentByStationSeq(String stationSeq, String labelPropertiesSeq) {
        query(stationSeq, labelPropertiesSeq, true);
    }

    /**
     * byLab is final because the anonymous subscriber reads it; the flag changes only which view
     * method gets the data, not the request.
     */
    private void query(String stationSeq, String labelPropertiesSeq, final boolean byLab) {
        model.queryStationCommentByStationSeq(stationSeq, labelPropertiesSeq)
                .compose(fragment.<HttpResult<CommentInfoData>>bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<CommentInfoData>>() {
                    @Override
                    protected void _onNext(HttpResult<CommentInfoData> result) {
                        // The view may be detached before the reply arrives, so the reply is then
                        // dropped.
                        if (view == null) {
                            return;
                        }
                        // Any nonzero code shows the server's message and skips both display
                        // methods.
                        if (result.getCode() != 0) {
                            view.showMessage(result.getMessage());
                        } else if (byLab) {
                            view.showAppraiseByLab(result.getData());
                        } else {
                            view.showAppraise(result.getData());
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        if (view != null) {
                            // Transport errors show the message only while a view is attached.
                            view.showMessage(message);
                        }
                    }
                });
    }
}
