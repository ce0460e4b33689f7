/*
 * Uploads a driving-licence image for server-side extraction, then submits the confirmed licence
 * fields, moving a DrivinglicenseCertificationView through progress, success and error states.
 * uploadFile posts one file with a type parameter and hands the extracted
 * DrivingLicenseExtractResultBean to the view. On failure it shows a message and calls
 * errorType(1). commitDrivinglicenseInfo forwards the licence fields to MainModel in one request
 * bound to the result fragment's lifecycle. Each method shows the progress dialog before its
 * request and hides it in its callbacks.
 */
package com.telnerex.module_main.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_main.bean.DrivingLicenseExtractResultBean;
import com.telnerex.module_main.mvp.fragment.index.DrivingLicenseCertificationResultFragment;
import com.telnerex.module_main.mvp.model.MainModel;
import com.telnerex.module_main.mvp.view.DrivinglicenseCertificationView;
import com.telnerex.mylibrary.logger.AppLog;
import com.telnerex.mylibrary.net.ExHttp;
import com.telnerex.mylibrary.net.callback.ApiCallback;
import com.telnerex.mylibrary.net.callback.UCallback;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DrivingLicenseCertificationPresenter extends BasePresenter<DrivinglicenseCertificationView> {

    private  MainModel mainModel;
    private Context context;
    private DrivingLicenseCertificationResultFragment fragment;

    public DrivingLicenseCertificationPresenter(Context context, DrivingLicenseCertificationResultFragment fragment) {
        this.mainModel = new MainModel(context);
        this.context = context;
        this.fragment = fragment;
    }

    /**
     * type is sent twice: as the text form parameter "type" and as the argument to addType. For
     * example, type 2 gives the parameter "2" and null gives "0".
     */
    public void uploadFile(File file, Integer type){
        String  param;
        if (type == null){
            param = "0";
        }else {
            param = type.toString();
        }
        List<String> drivinglicenseList = new ArrayList<>();
        // Every ApiCallback path below hides this dialog, including a null result.
        view.showProgressDialog(null);
        ExHttp.UPLOAD("https://charge.example:9120/api/base/fileUpload" + Tools.getSign1(context), new UCallback() {
            @Override
            public void onProgress(long total, long current, float percent) {
                AppLog.d("percent:" + percent);
            }

            @Override
            public void onFail(int errorCode, String error) {
                AppLog.d("onFail:" + error);
            }
        })
                .addParam("token", ApiUtils.getToken(context))
                .addParam("type",param)
                .addFile("file",file)
                .addType(type)
                .addHeaders(ApiUtils.getApiGlobalHeaders(context))
                .tag("upload")
                .request(new ApiCallback<HttpResult<DrivingLicenseExtractResultBean>>() {
                    @Override
                    public void onSuccess(HttpResult<DrivingLicenseExtractResultBean> result) {
                        // A null result skips both branches and only hides the dialog at the end,
                        // with no message and no errorType call.
                        if (result != null) {
                            if (result.getCode() == 0) {
                                //检测的数据
                                DrivingLicenseExtractResultBean bean = result.getData();
                                // Code 0 without data counts as an extraction failure: a fixed
                                // message is shown and errorType(1) is reported.
                                if (bean != null){
                                    view.uploadFileSuccess(bean);
                                }else {
                                    view.showMessage("信息提取失败请重试");
                                    view.errorType(1);
                                }
                            } else {
                                String message = result.getMessage();
                                 // TextUtils.isEmpty covers both null and "", so the toast gets a
                                 // fixed fallback text instead of a blank one.
                                 if (TextUtils.isEmpty(message)){
                                     message = "服务器错误";
                                 }
                                view.showMessage(message);
                                view.errorType(1);
                            }
                        }
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onFail(HttpResult<DrivingLicenseExtractResultBean> failResult) {
                        // Shows a fixed text rather than a server message, unlike onError, which
                        // shows the error string it receives.
                        Log.i("===========","onFail");
                        view.showMessage("请求超时");
                        view.hideProgressDialog();
                        view.errorType(1);
                    }

                    @Override
                    public void onError(int errorCode, String error) {
                        Log.i("===========","onError");
                        view.showMessage(error);
                        view.hideProgressDialog();
                        view.errorType(1);
                    }
                });

    }
    /**
     * Passes all 21 values to MainModel.commitDrivinglicenseInfo in the same order. Because every
     * value is a String, swapping two arguments still compiles, so the order must match the
     * model's signature.
     */
    public void commitDrivinglicenseInfo(String driverLicenseNum,String expirationDate,String licenceType,
                                         String certType,String name,String sex,String contry,
                                         String cardNo,String birthday,String firstIssueDate,
                                         String experienceInDriving,String driverLicensePics,String userId,
                                         String driverLicenseFront,String driverLicenseFrontUrl,String driverLicenseBack,
                                         String driverLicenseBackUrl,String driverLicenseAssistFront,String driverLicenseAssistFrontUrl,
                                         String driverLicenseAssistBack,String driverLicenseAssistBackUrl){
        view.showProgressDialog("");
        mainModel.commitDrivinglicenseInfo(driverLicenseNum,expirationDate,licenceType,
                certType,name,sex,contry,
                cardNo,birthday,firstIssueDate,
                experienceInDriving,driverLicensePics,userId,
                driverLicenseFront,driverLicenseFrontUrl,driverLicenseBack,
                driverLicenseBackUrl,driverLicenseAssistFront,driverLicenseAssistFrontUrl,
                driverLicenseAssistBack,driverLicenseAssistBackUrl)
                .compose(fragment.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscribe<HttpResult<String>>() {
            @Override
            protected void _onNext(HttpResult<String> result) {
                // Code 0 reports success through commitDrivinglicenseInfoResult, and any other
                // code shows the server message; the dialog is hidden after either branch.
                if (result.getCode() == 0){
                    if (view !=null){
                        view.commitDrivinglicenseInfoResult();
                    }
                }else {
                    if (view !=null){
                        view.showMessage(result.getMessage());
                    }
                }
                if (view !=null){
                    view.hideProgressDialog();
                }
            }

            @Override
            protected void _onError(int code, String message) {
                if (view !=null){
                    view.showMessage(message);
                    view.hideProgressDialog();
                }
            }
        });
    }
}
