/*
 * Drives the violation detail screen: it fetches violation details for the view, and it uploads
 * local voucher images to OSS before saving and submitting their keys. The upload is a chain of
 * callbacks in a fixed order. initOssData gets temporary credentials and stores them with both
 * sequence values, and initOss builds the client. ossUpload then sends one image at a time and
 * calls itself for the next; once the list is empty it deletes the local files, saves the
 * collected keys, submits them as a voucher and reloads the details. Fields filled by initOssData
 * are read by every later step, so ossUpload must not run before it. Location checks and a
 * directory cleanup helper sit beside this flow.
 */
package com.telnerex.module_order.mvp.presenter;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.dialog.ToastNoicon;
import com.telnerex.module_base.entity.IllegalInfoBean;
import com.telnerex.module_base.entity.OssBean;
import com.telnerex.module_base.event.PositionEvent;
import com.telnerex.module_order.fragment.ViolationFragment;
import com.telnerex.module_order.mvp.model.ViolationModel;
import com.telnerex.module_order.mvp.view.ViolationView;
import com.telnerex.mylibrary.logger.AppLog;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;
import com.telnerex.mylibrary.util.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Describe：违章presenter
 */
public class ViolationPresenter extends BasePresenter<ViolationView> {
    /**
     * Holds the key of the upload in flight; onSuccess reads it back, which works because the next
     * upload starts only after the previous one succeeds.
     */
    private String objectKey = null;
    /**
     * Comma-separated list of uploaded keys and kept paths, reset by initOssData; each entry,
     * including the last, ends with a comma.
     */
    private StringBuffer uploadUrl = null;
    private Context context;
    private ViolationFragment fragment;
    private ViolationModel model;

    public ViolationPresenter(Context context, SupportFragment fragment) {
        this.context = context;
        model = new ViolationModel(context);
        if (fragment instanceof ViolationFragment) {
            this.fragment = (ViolationFragment) fragment;
        }
    }

    /**
     * describe ：查询违章信息
     */
    public void queryIllegalInfo(String authId) {
        // On success the view gets the result and the progress dialog closes; on error only the
        // dialog closes.
        view.showProgressDialog("");
        model.queryIllegalInfo(authId).compose(fragment.<IllegalInfoBean>bindToLifecycle())
                .subscribe(new RxSubscribe<IllegalInfoBean>() {
                    @Override
                    protected void _onNext(IllegalInfoBean illegalInfoBean) {
                        if (view != null) {
                            view.getViolationList(illegalInfoBean);
                            view.hideProgressDialog();
                        }
                    }

                    @Override
                    protected void _onError(int errorCode, String errorMes) {
                        view.hideProgressDialog();
                    }
                });
    }

    /**
     * describe ：提交图片
     */
    public void submitVoucherPicture(String illegalSeq, String picStr) {
        model.submitVoucherPicture(illegalSeq, picStr).compose(fragment.<HttpResult<Void>>bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<Void>>() {
                    @Override
                    protected void _onNext(HttpResult<Void> httpResult) {
                        // A non-zero code only shows a failure toast, and the details are reloaded
                        // in both cases, using the illSeq stored by initOssData.
                        if (httpResult.getCode() != 0) {
                            ToastUtil.showToast("提交失败，请重试");
                        }
                        queryIllegalInfo(illSeq);
                    }

                    @Override
                    protected void _onError(int errorCode, String errorMes) {
                        // A request error shows the same toast but skips the reload.
                        ToastUtil.showToast("提交失败，请重试");
                    }
                });
    }

    /**
     * describe ：初始化参数
     */
    public void initOssData(final PositionEvent positionEvent, final List<String> listPath, final String seq) {
        // Fetches temporary upload credentials, stores them and both sequence values, then starts
        // uploading. listPath is consumed: ossUpload removes entries as it goes, so sdpath keeps a
        // copy for deleting the local files once the batch ends.
        view.showUploadingDialog();
        sdpath = new ArrayList<>(listPath);
        // The token request runs on an io thread and is observed on the main thread, so the
        // credential fields and uploadUrl are set there before initOss starts.
        model.getSTSToken("1").compose(fragment.<OssBean>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<OssBean>() {
                    @Override
                    public void accept(OssBean ossBean) throws Exception {
                        accsessKeyId = ossBean.getAccsessKeyId();
                        accsessKeySecret = ossBean.getAccsessKeySecret();
                        stsToken = ossBean.getStsToken();
                        bucketName = ossBean.getBucketName();
                        endpoint = ossBean.getEndpoint();
                        targetPath = ossBean.getTargetPath();
                        env = ossBean.getEnv();
                        illSeq = seq;
                        illegalSeq = positionEvent.getIllegalSeq();
                        uploadUrl = new StringBuffer();
                        //oss上传
                        initOss(listPath);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtil.showToast("提交失败，请重试");
                        view.dismissUploadingDialog();
                    }
                });
    }

    private String accsessKeyId;
    private String accsessKeySecret;
    private String stsToken;
    private String bucketName;
    private String endpoint;
    private String env;
    private String targetPath;
    private OSSClient oss;
    private List<String> sdpath;
    private String illSeq;
    private String illegalSeq;

    public void initOss(final List<String> imagePaths) {
        // The client is built from the credentials and endpoint stored by initOssData, so calling
        // this first would pass fields that are still null. It allows 15 s connection and socket
        // timeouts, up to 8 concurrent requests and 2 retries, yet uploads here still go one at a
        // time.
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accsessKeyId, accsessKeySecret, stsToken);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时
        conf.setSocketTimeout(15 * 1000); // socket超时
        conf.setMaxConcurrentRequest(8); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        oss = new OSSClient(context, endpoint, credentialProvider, conf);
        ossUpload(imagePaths);
    }

    public void ossUpload(final List<String> imagePaths) {
        // An empty list marks the end of the batch: the local copies listed in sdpath are deleted,
        // then all collected keys are saved in one request.
        if (imagePaths.size() <= 0) {
            if (null != sdpath && sdpath.size() > 0) {
                for (int i = 0; i < sdpath.size(); i++) {
                    File file = new File(sdpath.get(i));
                    if (file.exists()) {
                        AppLog.e("删除本地文件", file.delete() + "");
                        AppLog.e("删除本地文件地址", file.getAbsolutePath());
                    }
                }
            }
            model.saveInfoAndPicture(uploadUrl.toString())
                    .compose(fragment.<HttpResult<Void>>bindToLifecycle())
                    .subscribe(new RxSubscribe<HttpResult<Void>>() {
                        @Override
                        protected void _onNext(HttpResult<Void> voidHttpResult) {
                            view.dismissUploadingDialog();
                            // A non-zero code shows the server message and stops there; only a
                            // success goes on to submit the same key list as a voucher for
                            // illegalSeq.
                            if (voidHttpResult.getCode() != 0) {
                                ToastNoicon.getToastView(context, voidHttpResult.getMessage());
                                return;
                            }
                            ToastUtil.showToast("上传成功");
                            submitVoucherPicture(illegalSeq, uploadUrl.toString());
                        }

                        @Override
                        protected void _onError(int errorCode, String errorMes) {
                            ToastNoicon.getToastView(context, errorMes);
                            view.dismissUploadingDialog();
                        }
                    });
            return;
        }
        String imagePath = imagePaths.get(0);
        // Empty paths are dropped without adding anything to uploadUrl.
        if (TextUtils.isEmpty(imagePath)) {
            imagePaths.remove(0);
            ossUpload(imagePaths);
            return;
        }
        File file = new File(imagePath);
        // A path with no local file is not uploaded; it is kept in uploadUrl unchanged, followed
        // by a comma.
        if (!file.exists()) {
            imagePaths.remove(0);
            if (!TextUtils.isEmpty(imagePath)) {
                uploadUrl.append(imagePath + ",");
            }
            ossUpload(imagePaths);
            return;
        }
        String fileSuffix = "";
        // The suffix keeps the dot, e.g. "a.jpg" gives ".jpg"; a name with no dot gets none.
        if (file.isFile() && file.getName().lastIndexOf(".") >= 0) {
            fileSuffix = file.getName().substring(file.getName().lastIndexOf("."));
        }
        //获取本地保存的数据 用户信息  authId
        SharedPreferences pref = context.getSharedPreferences("count", Context.MODE_PRIVATE);
        // authId is read from the "count" preferences; an absent value leaves an empty segment in
        // the key.
        String authId = pref.getString("authId", "");

        // The targetPath from the token response is overwritten here with a fixed folder, so the
        // server value is not used for keys.
        targetPath = "vehicleInfo/illegalInfo/";
        // Example with env "e/" and authId "42": the key becomes "e/vehicleInfo/illegalInfo/42/"
        // followed by the current millisecond time and the suffix, such as "123.jpg".
        objectKey = env + targetPath + authId + "/" + System.currentTimeMillis() + fileSuffix;
        // 文件上传
        PutObjectRequest put = new PutObjectRequest(bucketName, objectKey, imagePath);

        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
            }
        });

        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // The path is removed only now, after the upload has succeeded.
                imagePaths.remove(0);
                // Everything up to and including the first "/" is dropped, so
                // "e/vehicleInfo/illegalInfo/42/123.jpg" is recorded as
                // "vehicleInfo/illegalInfo/42/123.jpg".
                int from = objectKey.indexOf("/");
                int index = from + 1;
                String targetKey = objectKey.substring(index, objectKey.length());
                uploadUrl.append(targetKey + ",");
                ossUpload(imagePaths);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // A failure closes the dialog and ends the chain: no later image is sent, nothing
                // is saved and no local file is deleted.
                view.dismissUploadingDialog();
            }


        });
    }

    /**
     * 方法描述：判断定位服务是否开启
     *
     * @return true 表示开启
     */
    public boolean isLocationEnabled() {
        // From KitKat on, the location mode setting is read, and any mode other than off counts as
        // enabled; a missing setting returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int locationMode = 0;
            try {
                locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
            return locationMode != Settings.Secure.LOCATION_MODE_OFF;
        } else {
            // Older versions count location as on when the list of allowed providers is not empty.
            String locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    /**
     * 方法描述：检查定位权限是否开启
     * return true 表示开启
     */
    public boolean isLocationPermissionEnabled() {
        // Below Android M, permissions are granted at install time, so only newer versions check
        // fine location at run time.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public void deleteFileFromPath(File directory) {
        // list() returns null for a path that is not a readable directory, and the null check then
        // does nothing; only direct entries are deleted, and File.delete does not remove a
        // directory that still has contents.
        String[] files = directory.list();
        if (null != files && files.length > 0) {
            for (int i = 0; i < files.length; i++) {
                new File(directory, files[i]).delete();
            }
        }
    }

}
