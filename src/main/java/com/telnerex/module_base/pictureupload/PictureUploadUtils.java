/*
 * Uploads local files to OSS in two steps. initOss asks the backend for an STS token of the given
 * type, stores the returned credentials and bucket details in static fields, builds an OSSClient
 * and hands the bean and the client to the caller. uploadToOssClient then puts one file into a
 * bucket using that client, so it depends on initOss having succeeded first. Each successful token
 * response overwrites the static fields. Results reach the caller only through the two callback
 * interfaces.
 */
package com.telnerex.module_base.pictureupload;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.telnerex.module_base.entity.OssBean;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.mylibrary.logger.AppLog;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * description:图片上传oss工具类
 */
public class PictureUploadUtils {
    /**
     * These fields are filled from the most recent successful token response and stay null until
     * initOss succeeds.
     */
    public static String accsessKeyId;
    public static String accsessKeySecret;
    public static String stsToken;
    public static String bucketName;
    public static String endpoint;
    public static String targetPath;
    public static String env;
    public static String objectKey; //目标文件名


    public static void initOss(Context context, String type,OssClientCallBack ossClientCallBack){
        Map<String, Object> objectMap = new HashMap<>();
        // The type is the only body parameter of the token request.
        objectMap.put("type",type);
        // The request runs on an IO thread and the reply is handled on the main thread, so both
        // initSuccess and initFail run on the main thread.
        ApiUtils.getOlderApiRequest().create(OssService.class)
                .getSTSToken(ApiUtils.getGlobalHeaders(context),objectMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscribe<OssBean>() {
                    @Override
                    protected void _onNext(OssBean ossBean) {
                        // Status 0 counts as success; a null bean or any other status reports the
                        // fixed failure message instead.
                        if(ossBean != null && 0 == ossBean.getStatus()){
                            accsessKeyId = ossBean.getAccsessKeyId();
                            accsessKeySecret = ossBean.getAccsessKeySecret();
                            stsToken = ossBean.getStsToken();
                            bucketName = ossBean.getBucketName();
                            endpoint = ossBean.getEndpoint();
                            targetPath = ossBean.getTargetPath();
                            env = ossBean.getEnv();

                            //初始化oss client
                            OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accsessKeyId, accsessKeySecret, stsToken);
                            ClientConfiguration conf = new ClientConfiguration();
                            conf.setConnectionTimeout(15 * 1000); // 连接超时
                            conf.setSocketTimeout(15 * 1000); // socket超时
                            conf.setMaxConcurrentRequest(8); // 最大并发请求数
                            conf.setMaxErrorRetry(2); // 失败后最大重试次数

                            // The client signs its requests with the temporary credentials from
                            // the provider built above and talks to the endpoint that was just
                            // stored.
                            OSSClient ossClient = new OSSClient(context, endpoint, credentialProvider,conf);
                            if(ossClientCallBack != null){
                                ossClientCallBack.initSuccess(ossBean,ossClient);
                            }
                        } else {
                            if(ossClientCallBack != null){
                                ossClientCallBack.initFail("上传失败!");
                            }
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        // The subscriber's error message is passed straight to initFail.
                        if(ossClientCallBack != null){
                            ossClientCallBack.initFail(message);
                        }

                    }
                });
    }

    /**
     * 上传文件至oss
     * @param ossClient oss client
     * @param bucketName 公共空间名
     * @param objectKey 目标文件路径
     * @param filePath 本地文件路径
     * @param pictureUploadCallback 图片上传回调
     */
    public static void uploadToOssClient(OSSClient ossClient,String bucketName,String objectKey,String filePath, final PictureUploadCallback pictureUploadCallback){
        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest(bucketName, objectKey, filePath);
        // 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                // Progress is only logged, for example currentSize 512 with totalSize 1024 means
                // half done; callers never see it.
                AppLog.d("currentSize:"+currentSize+" totalSize:"+totalSize);
            }
        });
        // Uploads asynchronously and returns at once; the outcome arrives only through
        // pictureUploadCallback.
        ossClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                if(pictureUploadCallback != null){
                    pictureUploadCallback.onSuccess();
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // 请求异常
                if(pictureUploadCallback != null){
                    // Client and service exceptions both end in a single onFailure that carries no
                    // detail.
                    pictureUploadCallback.onFailure();
                }
            }
        });
    }

}
