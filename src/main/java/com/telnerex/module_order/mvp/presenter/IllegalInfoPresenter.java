/*
 * Loads a traffic violation's details and lets the user attach proof photos. The photos are
 * uploaded one at a time to Alibaba OSS, their object names are joined into one comma-terminated
 * string, and that string is submitted with the violation's sequence number. The upload chain runs
 * initOssData, then ossUpload recursively until the path list is empty, then submitVoucherPicture,
 * which on success posts refresh events and reloads the details through queryNewIllegalInfo. The
 * fields oss, ossBean, illegalSeq and uploadUrl are set by initOssData's success callback and read
 * by the later steps, so ossUpload must not run before that callback. checkCameraPermissions and
 * creatFile serve the photo-taking side.
 */
package com.telnerex.module_order.mvp.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.OSSClient;
import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.IllegalInfoResult;
import com.telnerex.module_base.entity.OssBean;
import com.telnerex.module_base.event.RefreshUserFragmentData;
import com.telnerex.module_base.event.RefreshViolationEvent;
import com.telnerex.module_base.pictureupload.OssClientCallBack;
import com.telnerex.module_base.pictureupload.PictureUploadCallback;
import com.telnerex.module_base.pictureupload.PictureUploadUtils;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_order.fragment.IllegalInfoFragment;
import com.telnerex.module_order.mvp.model.IllegalInfoModel;
import com.telnerex.module_order.mvp.view.IllegalInfoView;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;
import com.telnerex.mylibrary.permission.Permission;
import com.telnerex.mylibrary.permission.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.List;

public class IllegalInfoPresenter extends BasePresenter<IllegalInfoView> {

    private IllegalInfoModel model;
    private Context context;
    private IllegalInfoFragment fragment;
    private OSSClient oss; // 初始化的对象
    private OssBean ossBean;
    /**
     * Violation sequence number saved when an upload starts. It is used both for the final submit
     * and for reloading the details.
     */
    private int illegalSeq;
    /**
     * Comma-terminated list of uploaded object names. It is recreated by each successful OSS init
     * and is null before the first one.
     */
    private StringBuffer uploadUrl = null;

    public IllegalInfoPresenter(Context context, IllegalInfoFragment fragment) {
        this.context = context;
        this.fragment = fragment;
        model = new IllegalInfoModel(context);
    }

    //查询新的违章信息
    public void queryNewIllegalInfo(int illegalViolationSeq) {
        // Requires an attached view, because showProgressDialog is called here without a null
        // check.
        view.showProgressDialog("加载中...");
        model.queryNewIllegalInfo(illegalViolationSeq)
                .compose(fragment.<IllegalInfoResult>bindToLifecycle())
                .subscribe(new RxSubscribe<IllegalInfoResult>() {
                    @Override
                    protected void _onNext(IllegalInfoResult illegalInfoResult) {
                        if (view != null) {
                            view.setIllegalInfo(illegalInfoResult);
                            view.hideProgressDialog();
                        }
                    }

                    @Override
                    protected void _onError(int code, String errorMessage) {
                        if (view != null) {
                            view.hideProgressDialog();
                        }
                    }
                });
    }

    /**
     * 初始化oss服务
     */
    public void initOssData(final List<String> listPath, final int illegalViolationSeq) {
        // A null list stops here before any dialog is shown. An empty list still initialises OSS
        // and then submits an empty photo string.
        if (listPath == null) {
            return;
        }
        if (view != null) {
            view.showProgressDialog("上传中...");
        }

        PictureUploadUtils.initOss(context, "1", new OssClientCallBack() {
            @Override
            public void initSuccess(OssBean ossBean, OSSClient oss) {
                // Starts a fresh buffer for every upload run, so names from an earlier run are not
                // submitted again.
                uploadUrl = new StringBuffer();
                illegalSeq = illegalViolationSeq;
                IllegalInfoPresenter.this.ossBean = ossBean;
                IllegalInfoPresenter.this.oss = oss;
                ossUpload(listPath);
            }

            @Override
            public void initFail(String msg) {
                if (view != null) {
                    view.hideProgressDialog();
                    view.showMessage("上传失败");
                }
            }
        });
    }

    /**
     * oss图片上传
     */
    public void ossUpload(final List<String> listPath) {
        // Base case of the recursion: once every path has been consumed, submit what was
        // collected. listPath is the caller's own list and is emptied in place.
        if (listPath.size() <= 0) {
            submitVoucherPicture("" + illegalSeq, uploadUrl.toString());
            return;
        }

        final String uploadFilePath = listPath.get(0);
        // Blank entries are dropped and add nothing to the result.
        if (TextUtils.isEmpty(uploadFilePath)) {
            listPath.remove(0);
            ossUpload(listPath);
            return;
        }
        File file = new File(uploadFilePath);

        // A path with no file on the device is not uploaded but kept as it is; for example, a
        // missing "x/y.jpg" becomes "x/y.jpg," in uploadUrl.
        if (!file.exists()) {
            listPath.remove(0);
            if (!TextUtils.isEmpty(uploadFilePath))
                uploadUrl.append(uploadFilePath + ",");

            ossUpload(listPath);
            return;
        }

        String extName = "";
        // The extension keeps its dot, so "a.b.jpg" gives ".jpg". A name with no dot, or a path
        // that is not a regular file, gives an empty extension.
        if (file.isFile() && file.getName().lastIndexOf(".") >= 0) {
            extName = file.getName().substring(file.getName().lastIndexOf("."));
        }

        String authId = ApiUtils.getAuthId(context);
        // The key is the env prefix, a fixed folder, the user's auth id, the current time in
        // milliseconds and the extension; for example, env "t/", auth id 7 and time 123 give
        // "t/vehicleInfo/illegalInfo/7/123.jpg".
        final String objectKey = ossBean.getEnv() + "vehicleInfo/illegalInfo/" + authId + "/" + System.currentTimeMillis() + extName;
        PictureUploadUtils.uploadToOssClient(oss, ossBean.getBucketName(), objectKey, uploadFilePath, new PictureUploadCallback() {
            @Override
            public void onSuccess() {
                // The head of the list is removed only after success, so a failure leaves the
                // failed path first in the list.
                listPath.remove(0);
                // Everything up to and including the first slash is cut off, so
                // "t/vehicleInfo/illegalInfo/7/123.jpg" is stored as
                // "vehicleInfo/illegalInfo/7/123.jpg,".
                String realName = objectKey.substring(objectKey.indexOf("/") + 1, objectKey.length());
                uploadUrl.append(realName + ",");
                ossUpload(listPath);
            }

            @Override
            public void onFailure() {
                // A failed upload ends the chain. Nothing is submitted, and the names gathered so
                // far stay in uploadUrl until the next init replaces it.
                if (view != null) {
                    view.hideProgressDialog();
                    view.showMessage("上传失败!");
                }
            }
        });

    }

    //提交凭证图片
    public void submitVoucherPicture(String illegalViolationSeq, String photoUrls) {
        model.submitVoucherPicture(illegalViolationSeq, photoUrls)
                .compose(fragment.<HttpResult<Void>>bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<Void>>() {
                    @Override
                    protected void _onNext(HttpResult<Void> voidHttpResult) {
                        // Code 0 is success; any other code shows the server's message instead.
                        // The reload that follows opens its own loading dialog right after this
                        // one is hidden.
                        if (voidHttpResult.getCode() == 0) {
                            //图片上传成功刷新用户信息
                            BusManager.getBus().post(new RefreshViolationEvent());
                            BusManager.getBus().post(new RefreshUserFragmentData());
                            if (view != null) {
                                view.hideProgressDialog();
                                view.showMessage("上传成功");
                            }
                            //刷新违章详情
                            queryNewIllegalInfo(illegalSeq);
                        } else if (view != null) {
                            view.hideProgressDialog();
                            view.showMessage(voidHttpResult.getMessage());
                        }
                    }

                    @Override
                    protected void _onError(int code, String errorMessage) {
                        if (view != null) {
                            view.hideProgressDialog();
                            view.showMessage("提交失败，请重试");
                        }
                    }
                });
    }

    //检查相机权限
    public void checkCameraPermissions() {
        // context must be an Activity, because RxPermissions is built from it by a cast.
        RxPermissions rxPermissions = new RxPermissions((Activity) context);
        rxPermissions.requestEach("android.permission.CAMERA")
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        // If granted, the camera path opens. If denied with the rationale flag
                        // false, as after "don't ask again", the permissions dialog is shown. An
                        // ordinary denial does nothing.
                        if (permission.granted) {
                            if (view != null) {
                                view.toCameraPerm();
                            }
                        } else if (!permission.shouldShowRequestPermissionRationale) {
                            if (view != null) {
                                view.showPermissionsDialog();
                            }
                        }
                    }
                });
    }

    /**
     * Makes sure the path exists as a directory, creating parent folders as needed, and then
     * passes it to Tools.deleteFileFromPath.
     */
    public void creatFile(String path) {
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        Tools.deleteFileFromPath(file);
    }
}
