/*
 * Uploads one file as a multipart request and turns the server's reply into invoice data for the
 * screen. uploadFile builds the request with a signed address, a token, a type field, the file and
 * the global API headers. The upload callback only logs progress and failures. The result callback
 * parses the returned JSON into InvoiceExractResultBean and passes it to view.uploadFile. Errors
 * reach the view through showMessage.
 */
package com.telnerex.module_main.mvp.presenter;

import android.content.Context;

import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_main.bean.InvoiceExractResultBean;
import com.telnerex.module_main.mvp.fragment.index.CarPurchaseInvoiceCertificationFragment;
import com.telnerex.module_main.mvp.model.MainModel;
import com.telnerex.module_main.mvp.view.UploadFileInvoiceView;
import com.telnerex.mylibrary.logger.AppLog;
import com.telnerex.mylibrary.net.ExHttp;
import com.telnerex.mylibrary.net.callback.ApiCallback;
import com.telnerex.mylibrary.net.callback.UCallback;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;

public class UploadFileInvoicePresenter extends BasePresenter<UploadFileInvoiceView> {

    private MainModel model;
    private Context context;
    private CarPurchaseInvoiceCertificationFragment fragment;

    public UploadFileInvoicePresenter(Context context, CarPurchaseInvoiceCertificationFragment fragment) {
        this.model = new MainModel(context);
        this.context = context;
        this.fragment = fragment;
    }

    public void uploadFile(File file, Integer id) {
        // A null id is sent as "0"; any other id is sent as its decimal text, so 7 becomes "7".
        String type = id == null ? "0" : id.toString();
        new ArrayList<>();
        // The signature from Tools.getSign1 is appended to the request address. This first
        // callback only logs upload progress and upload failures and never tells the view.
        ExHttp.UPLOAD("https://api.example:9120/api/base/fileUpload" + Tools.getSign1(context), new UCallback() {

            @Override
            public void onProgress(long currentSize, long totalSize, float progress) {
                AppLog.d("percent:" + progress);
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                AppLog.d("onFail:" + errMsg);
            }
        })
                .addParam("token", ApiUtils.getToken(context))
                .addParam("type", type)
                .addFile("file", file)
                .addType(id)
                .addHeaders(ApiUtils.getApiGlobalHeaders(context))
                .tag("upload")
                .request(new ApiCallback<HttpResult<String>>() {
                    @Override
                    public void onSuccess(HttpResult<String> res) {
                        if (res != null) {
                            Gson gson = new Gson();
                            // res.getData() holds a JSON string, which Gson maps onto
                            // InvoiceExractResultBean. When res is null, nothing reaches the view.
                            InvoiceExractResultBean data = gson.fromJson(res.getData(), InvoiceExractResultBean.class);
                            view.uploadFile(data);
                        }
                    }

                    @Override
                    public void onFail(HttpResult<String> res) {

                        // Always shows the fixed "请求超时" text, whatever the failed result holds.
                        view.showMessage("请求超时");
                    }

                    @Override
                    public void onError(int id, String content) {
                        // The error content from the callback goes to the user unchanged.
                        view.showMessage(content);
                    }
                });
    }
}
