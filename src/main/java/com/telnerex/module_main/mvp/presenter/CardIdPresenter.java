/*
 * Uploads a queue of local image files to the file-upload endpoint one at a time, then submits
 * identity-card details through MainModel, and reports each outcome to a CardIdView.
 * suggestFileUpload takes the head of the list and skips empty or missing paths. It starts the
 * next upload only from the previous upload's success callback, so uploads run in list order and
 * the server paths collected keep that order. ossDrivePathList carries those paths across the
 * recursive calls until the list runs out. submitCardInfo is a separate single request tied to the
 * fragment's lifecycle.
 */
package com.telnerex.module_main.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.OSSClient;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.CardIdInfo;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_main.mvp.fragment.index.CardIdFragment;
import com.telnerex.module_main.mvp.fragment.index.EditCardIdFragment;
import com.telnerex.module_main.mvp.model.MainModel;
import com.telnerex.module_main.mvp.view.CardIdView;
import com.telnerex.mylibrary.logger.AppLog;
import com.telnerex.mylibrary.net.ExHttp;
import com.telnerex.mylibrary.net.callback.ApiCallback;
import com.telnerex.mylibrary.net.callback.UCallback;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

public class CardIdPresenter extends BasePresenter<CardIdView> {


    private  MainModel model;
    private Context context;
    private OSSClient oss;
    /**
     * Typed as BaseMvpFragment so that either accepted fragment type fits; submitCardInfo uses it
     * to bind its request to the fragment lifecycle.
     */
    private BaseMvpFragment fragment;
    /**
     * Server paths returned by the uploads, in upload order. It is cleared whenever an upload
     * chain ends, so each call on the same presenter starts from an empty list.
     */
    private List<String> ossDrivePathList = new ArrayList<>();

    /**
     * Only EditCardIdFragment and CardIdFragment are stored, and any other SupportFragment leaves
     * fragment null, so submitCardInfo needs one of those two.
     */
    public CardIdPresenter(Context context, SupportFragment fragment) {
        this.model = new MainModel(context);
        this.context = context;
        if (fragment instanceof EditCardIdFragment) {
            this.fragment = (EditCardIdFragment) fragment;
        } else if (fragment instanceof CardIdFragment) {
            this.fragment = (CardIdFragment) fragment;
        }
        ossDrivePathList.clear();
    }

    /**
     * Consumes filePath in place by removing each handled head element, so the caller's list must
     * be mutable and is empty once the queue is done. Example: for [a.jpg, "", b.jpg], with both
     * files present and both uploads returning code 0 with paths p1 and p2, a.jpg is uploaded, the
     * empty entry is dropped, b.jpg is uploaded, and the final call with an empty list passes [p1,
     * p2] to upLoadSuccess.
     */
    public void suggestFileUpload(final List<String> filePath) {
        // End of the queue. If no upload succeeded, which includes the case where every entry was
        // empty or missing, the view gets uploadFail; otherwise it gets the collected paths.
        if (filePath.size() <= 0) {
            if (ossDrivePathList.size() == 0) {
                view.hideProgressDialog();
                view.uploadFail();
            } else {
                // Passes a copy, so clearing the shared list on the next line does not empty the
                // list the view received.
                view.upLoadSuccess(new ArrayList<>(ossDrivePathList));
                ossDrivePathList.clear();
            }
        } else {
           String path = filePath.get(0);
           // Empty paths, and below them paths to files that do not exist, are dropped without
           // contacting the server and do not count as failures.
           if (TextUtils.isEmpty(path)){
               filePath.remove(0);
               suggestFileUpload(filePath);
               return;
           }

            File file = new File(path);
            if (!file.exists()){
                filePath.remove(0);
                suggestFileUpload(filePath);
                return;
            }

            // The result of Tools.getSign1 is appended to the URL. Progress and UCallback failures
            // are only logged; the ApiCallback below handles the outcome.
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
                    .addFile("file",file )
                    .addType(0)
                    .addHeaders(ApiUtils.getApiGlobalHeaders(context))
                    .tag("upload")
                    .request(new ApiCallback<HttpResult<String>>() {
                        @Override
                        public void onSuccess(HttpResult<String> result) {
                            // A null result is handled like an unknown code: the collected paths
                            // are dropped and the chain ends with uploadFail.
                            if (result != null) {
                                // Code 0 stores the path and continues. Code 20007 sends the user
                                // to login. Any other code ends the chain and reports the failure.
                                if (result.getCode() == 0) {
                                    ossDrivePathList.add(result.getData());
                                    filePath.remove(0);
                                    // The recursion happens inside the success callback, which
                                    // keeps the uploads sequential rather than parallel.
                                    suggestFileUpload(filePath);
                                } else if (result.getCode() == 20007) {
                                    ossDrivePathList.clear();
                                    view.hideProgressDialog();
                                    view.toLogin();
                                } else {
                                    ossDrivePathList.clear();
                                    view.hideProgressDialog();
                                    view.uploadFail();
                                }
                            } else {
                                ossDrivePathList.clear();
                                view.hideProgressDialog();
                                view.uploadFail();
                            }
                        }

                        @Override
                        public void onFail(HttpResult<String> failResult) {
                            // A failure stops the rest of the queue. Paths uploaded before it are
                            // dropped from ossDrivePathList.
                            ossDrivePathList.clear();
                            view.hideProgressDialog();
                            Toast.makeText(context, "请求超时", Toast.LENGTH_SHORT).show();
                        }

                        // Same cleanup as onFail, but the toast shows the received error text;
                        // appending "" turns a null error into the text "null".
                        @Override
                        public void onError(int errorCode, String error) {
                            ossDrivePathList.clear();
                            view.hideProgressDialog();
                            Toast.makeText(context, error +"", Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    /**
     * Sends the front and back image values with the card details through MainModel;
     * bindToLifecycle ties the request to the stored fragment.
     */
    public void submitCardInfo(String idCardPicFront, String idCardPicBack, CardIdInfo cardInfo) {
        model.submitCardInfo(idCardPicFront,idCardPicBack,cardInfo)
                .compose(fragment.bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<Void>>() {
                    @Override
                    protected void _onNext(HttpResult<Void> result) {
                        // Code 0 reports submitSuccess, and any other code shows the server's
                        // message. Both branches and _onError hide the progress dialog and check
                        // view for null first.
                        if (result.getCode() == 0) {
                            if (view != null) {
                                view.hideProgressDialog();
                                view.submitSuccess();
                            }
                        } else {
                            if (view != null) {
                                view.hideProgressDialog();
                                view.showMessage(result.getMessage());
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
