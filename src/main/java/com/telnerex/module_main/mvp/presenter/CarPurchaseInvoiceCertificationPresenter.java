/*
 * Handles the purchase invoice step in two stages. uploadFile posts the invoice image to the file
 * upload endpoint, and the reply carries the data extracted from it as InvoiceExractResultBean.
 * commitInvoiceInfo sends the invoice fields through MainModel on an io thread, with results on
 * the main thread, bound to the fragment lifecycle. The upload goes through ExHttp; its progress
 * callback only logs, and its outcome comes through an ApiCallback. Every ApiCallback failure path
 * ends in errorType(UPOAD_FILE_FAILED) so the view can react. Both methods open a progress dialog
 * and hide it on each reply path of their callbacks.
 */
package com.telnerex.module_main.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_main.bean.InvoiceExractResultBean;
import com.telnerex.module_main.mvp.fragment.index.CarPurchaseInvoiceCertificationResultFragment;
import com.telnerex.module_main.mvp.model.MainModel;
import com.telnerex.module_main.mvp.view.CarOurchaseInvoiceCertificationView;
import com.telnerex.mylibrary.logger.AppLog;
import com.telnerex.mylibrary.net.ExHttp;
import com.telnerex.mylibrary.net.callback.ApiCallback;
import com.telnerex.mylibrary.net.callback.UCallback;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

/** Presenter for the purchase invoice step: uploads the invoice for extraction, then commits the fields. */
public class CarPurchaseInvoiceCertificationPresenter extends BasePresenter<CarOurchaseInvoiceCertificationView> {

    private MainModel model;
    /**
     * Needed for the upload's signature, token and global headers.
     */
    private Context context;
    /**
     * Supplies the lifecycle binding for the commit request.
     */
    private CarPurchaseInvoiceCertificationResultFragment fragment;

    public CarPurchaseInvoiceCertificationPresenter(Context context, CarPurchaseInvoiceCertificationResultFragment fragment) {
        this.model = new MainModel(context);
        this.context = context;
        this.fragment = fragment;
    }

    /**
     * type reaches the request twice: as the "type" form field, where null becomes "0" and 2
     * becomes "2", and through addType as given.
     */
    public void uploadFile(File file, Integer type) {
        view.showProgressDialog(null);
        // The signature from Tools.getSign1 is computed on each call and concatenated onto the
        // endpoint path.
        ExHttp.UPLOAD("api/base/fileUpload" + Tools.getSign1(context), new UCallback() {
            @Override
            public void onProgress(long total, long current, float percent) {
                AppLog.d("percent:" + percent);
            }

            @Override
            public void onFail(int errorCode, String error) {
                // Only logged; nothing in the view changes from this callback.
                AppLog.d("onFail:" + error);
            }
        })
                .addParam("token", ApiUtils.getToken(context))
                .addParam("type", type == null ? "0" : type.toString())
                .addFile("file", file)
                .addType(type)
                .addHeaders(ApiUtils.getApiGlobalHeaders(context))
                .tag("upload")
                .request(new ApiCallback<HttpResult<InvoiceExractResultBean>>() {
                    @Override
                    public void onSuccess(HttpResult<InvoiceExractResultBean> result) {
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                        // Success needs code 0 and non-null extracted data. Otherwise the server's
                        // message is shown, or a fixed retry prompt when the result is null or its
                        // message is empty, and the upload is flagged as failed.
                        if (result != null && result.getCode() == 0 && result.getData() != null) {
                            view.uploadFileSuccess(result.getData());
                        } else {
                            String message = result == null ? null : result.getMessage();
                            view.showMessage(TextUtils.isEmpty(message) ? "信息提取失败请重试" : message);
                            view.errorType(CarOurchaseInvoiceCertificationView.UPOAD_FILE_FAILED);
                        }
                    }

                    @Override
                    public void onFail(HttpResult<InvoiceExractResultBean> failResult) {
                        // Shows a fixed timeout text whatever failResult contains.
                        failed("请求超时");
                    }

                    @Override
                    public void onError(int errorCode, String error) {
                        failed(error);
                    }
                });
    }

    /**
     * Shared by onFail and onError. It leaves the view in the same state as a rejected success
     * reply: dialog closed, message shown, upload flagged as failed.
     */
    private void failed(String message) {
        if (view != null) {
            view.hideProgressDialog();
            view.showMessage(message);
            view.errorType(CarOurchaseInvoiceCertificationView.UPOAD_FILE_FAILED);
        }
    }

    /**
     * Arguments pass to the model unchanged and in this order. They are all Strings, so swapping
     * two would still compile; the order must match model.commitInvoiceInfo.
     */
    public void commitInvoiceInfo(String invoiceImg, String fpdm, String fphm, String kprq, String gfMc,
                                  String gfNsrsbh, String cjh, String xfMc, String num, String cllx,
                                  String cpxh, String cd, String hgzh, String goodsamount, String jkzmsh,
                                  String fdjh, String sjdh, String dh, String xfNsrsbh, String zh,
                                  String xfBank, String zzssl, String taxamount, String zgswjgdm, String dw,
                                  String xcrs, String del, String zgswjgmc, String remark, String checkCode,
                                  String success) {
        view.showProgressDialog("");
        model.commitInvoiceInfo(invoiceImg, fpdm, fphm, kprq, gfMc, gfNsrsbh, cjh, xfMc, num, cllx, cpxh, cd,
                hgzh, goodsamount, jkzmsh, fdjh, sjdh, dh, xfNsrsbh, zh, xfBank, zzssl, taxamount, zgswjgdm, dw,
                xcrs, del, zgswjgmc, remark, checkCode, success)
                .compose(fragment.<HttpResult<String>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscribe<HttpResult<String>>() {
                    @Override
                    protected void _onNext(HttpResult<String> result) {
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                        // Only code 0 calls commitInvoiceInfoResult; any other code shows the
                        // server's message.
                        if (result.getCode() == 0) {
                            view.commitInvoiceInfoResult();
                        } else {
                            view.showMessage(result.getMessage());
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
