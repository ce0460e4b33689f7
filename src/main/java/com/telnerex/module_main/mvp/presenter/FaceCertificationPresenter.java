/*
 * Submits face-recognition data for an identity check and reports the result to a
 * FaceCertificationView. submitFaceRecognitionPic shows a progress dialog, sends one MainModel
 * request bound to the fragment's lifecycle, and maps the response code to a success, login or
 * failure callback, hiding the dialog in each. A request error shows its message instead.
 */
package com.telnerex.module_main.mvp.presenter;

import android.content.Context;

import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.CardIdInfo;
import com.telnerex.module_main.mvp.fragment.index.FaceCertificationFragment;
import com.telnerex.module_main.mvp.model.MainModel;
import com.telnerex.module_main.mvp.view.FaceCertificationView;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

public class FaceCertificationPresenter extends BasePresenter<FaceCertificationView> {

    private  MainModel model;
    private Context context;
    private FaceCertificationFragment fragment;

    public FaceCertificationPresenter(Context context, FaceCertificationFragment fragment) {
        this.model = new MainModel(context);
        this.context = context;
        this.fragment = fragment;
    }

    /**
     * Example: code 0 gives submitFaceSuccess, 20007 gives toLoing, and any other code, such as 1,
     * passes the returned CardIdInfo from result.getData() to submitFaceFail.
     */
    public void submitFaceRecognitionPic(String cardNo, String key, String cardName, String name) {
        // This call has no view null check, so the view must be attached when the method is
        // invoked.
        view.showProgressDialog("");
        model.submitFaceRecognitionPic(cardNo, key,cardName,name)
                .compose(fragment.bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<CardIdInfo>>() {
                    @Override
                    protected void _onNext(HttpResult<CardIdInfo> result) {
                        if (result.getCode() == 0) {
                            if (view != null) {
                                view.hideProgressDialog();
                                view.submitFaceSuccess();
                            }
                        } else if (result.getCode() == 20007) {
                            if (view != null) {
                                view.hideProgressDialog();
                                view.toLoing();
                            }
                        } else {
                            if (view != null) {
                                // In this branch the failure callback runs before the dialog is
                                // hidden, the reverse of the other branches.
                                view.submitFaceFail(result.getData());
                                view.hideProgressDialog();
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
}
