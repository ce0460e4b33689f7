/*
 * Wraps two TakePhotoModel requests and reports their results to the view. getSTStoken hands over
 * the OSS credential bean or signals a service failure. submitReturnVehiclePicture echoes the
 * submitted keys back on success. Neither request is bound to a lifecycle, so each callback first
 * checks that a view is still attached.
 */
package com.telnerex.module_order.mvp.presenter;

import android.content.Context;

import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.STStokenBean;
import com.telnerex.module_order.mvp.model.TakePhotoModel;
import com.telnerex.module_order.mvp.view.TakePhotoView;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

/**
 * Fetches the OSS credentials for the photo return and submits the uploaded picture keys.
 */
public class TakePhotoPresenter extends BasePresenter<TakePhotoView> {
    private Context context;
    private TakePhotoModel model;

    public TakePhotoPresenter(Context context) {
        this.context = context;
        model = new TakePhotoModel(context);
    }

    public void getSTStoken(String type) {
        // The bean is passed on as received, and no result code is checked here.
        model.getSTStoken(type).subscribe(new RxSubscribe<STStokenBean>() {
            @Override
            protected void _onNext(STStokenBean bean) {
                if (view != null) {
                    view.setSTStoke(bean);
                }
            }

            @Override
            protected void _onError(int code, String message) {
                if (view != null) {
                    // On failure the view is told twice: first through setServiceFail, then with
                    // the error text.
                    view.setServiceFail();
                    view.showMessage(message);
                }
            }
        });
    }

    public void submitReturnVehiclePicture(String orderSeq, final String pictures) {
        model.submitReturnVehiclePicture(orderSeq, pictures).subscribe(new RxSubscribe<HttpResult<Void>>() {
            @Override
            protected void _onNext(HttpResult<Void> result) {
                if (view == null) {
                    return;
                }
                // Code 0 means the server accepted the pictures, and the same pictures string that
                // was sent is handed back to the view.
                if (result.getCode() == 0) {
                    view.submitReturnCarPhoto(pictures);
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
}
