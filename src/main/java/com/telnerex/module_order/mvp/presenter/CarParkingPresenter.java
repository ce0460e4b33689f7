/*
 * Uploads return-vehicle photos to Alibaba Cloud OSS and then submits a voluntary stop with their
 * object paths. getSTStoken fetches temporary credentials and initOss builds the OSSClient from
 * them. ossUpload then sends the pictures one at a time, each success starting the next, and
 * writes each uploaded path back into returnVehiclePictures in place of the local file path. When
 * the queue is empty the view's submitImg is called; submitvoluntaryStop joins the array, posts
 * it, and clears the local photo folder on success. The credential fields, objectKey and
 * returnVehiclePictures are shared across these steps, so the calls depend on this order.
 */
package com.telnerex.module_order.mvp.presenter;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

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
import com.telnerex.module_base.entity.STStokenBean;
import com.telnerex.module_order.fragment.CarParkingTakePhotoFragment;
import com.telnerex.module_order.mvp.model.TakePhotoModel;
import com.telnerex.module_order.mvp.view.CarParkingView;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

public class CarParkingPresenter extends BasePresenter<CarParkingView> {
    private TakePhotoModel model;
    private CarParkingTakePhotoFragment fragment;
    private StringBuffer buffer;
    /**图片url集合*/
    private String[] returnVehiclePictures=null;
    private String orderSeq;
    //图片要存放的地方
    private String directoryPath = Environment.getExternalStorageDirectory() + "/dalrebex/takephoto/";
    //Configuration
    private String accsessKeyId,accsessKeySecret,stsToken, targetPath,bucketName,endpoint,env;
    //OSSClient
    private OSSClient oss;
    /**
     * Working queue for ossUpload; entries are removed from the front as each picture is skipped
     * or uploaded.
     */
    private ArrayList<String> choosepicList=new ArrayList<>();
    //object在bucket中的存放路径和名字
    private String objectKey;
    private Context context;

    public CarParkingPresenter(Context context, SupportFragment fragment) {
        this.context=context;
        model=new TakePhotoModel(context);
        if(fragment instanceof CarParkingTakePhotoFragment){
            this.fragment=(CarParkingTakePhotoFragment)fragment;
        }
    }
    /**
     * 获取Oss权限
     * @param returnVehiclePictures 还车照片
     */
    public void getSTStoken(final String[] returnVehiclePictures, String orderSeq){
        // The dialog opened here stays up through the whole upload and is closed only by a failure
        // callback or by the submit result.
        view.showProgressDialog("");
        // The array is kept by reference, so the uploaded paths written into it later also appear
        // in the caller's array.
        this.returnVehiclePictures=returnVehiclePictures;
        this.orderSeq=orderSeq;
        model.getSTStoken("3").compose(fragment.<STStokenBean>bindToLifecycle()).subscribe(new
                RxSubscribe<STStokenBean>() {
            @Override
            protected void _onNext(STStokenBean stStokenBeanHttpResult) {
                    accsessKeyId= stStokenBeanHttpResult.getAccsessKeyId();
                    accsessKeySecret=stStokenBeanHttpResult.getAccsessKeySecret();
                    stsToken= stStokenBeanHttpResult.getStsToken();
                    bucketName= stStokenBeanHttpResult.getBucketName();
                    endpoint=stStokenBeanHttpResult.getEndpoint();
                    targetPath=stStokenBeanHttpResult.getTargetPath();
                    env=stStokenBeanHttpResult.getEnv();
                    // initOss runs only after every credential field above is set, because it
                    // reads them to build the client.
                    initOss();
            }

            @Override
            protected void _onError(int code, String message) {
                view.showMessage(message);
                view.hideProgressDialog();
            }
        });
    }
    /** OSSclient初始化配置.*/
    private void  initOss(){
            // Configuration
            OSSStsTokenCredentialProvider credentialProvider= new OSSStsTokenCredentialProvider(accsessKeyId,
                    accsessKeySecret, stsToken);
            ClientConfiguration conf = new ClientConfiguration();
            // 连接超时15秒
            conf.setConnectionTimeout(15 * 1000);
            // socket超时15秒
            conf.setSocketTimeout(15 * 1000);
            // 最大并发请求数
            conf.setMaxConcurrentRequest(8);
            // 失败后最大重试次数
            conf.setMaxErrorRetry(2);
            // A new client replaces any earlier one each time credentials are fetched. The queue
            // is cleared and refilled from the array, so a repeated call starts again from the
            // first picture.
            oss=new OSSClient(context, endpoint, credentialProvider,conf);
            choosepicList.clear();
            for (int i=0;i< returnVehiclePictures.length;i++){
                choosepicList.add(returnVehiclePictures[i]);
            }
            ossUpload(choosepicList);
    }
    /**
     * 上传图片
     * @param picList
     */
    private void ossUpload(final List<String> picList) {
        if (picList.size() > 0) {
            final String picPath = picList.get(0);
            // Empty or missing paths are dropped from the queue without uploading, and their array
            // entries keep the original value.
            if (TextUtils.isEmpty(picPath)){
                picList.remove(0);
                ossUpload(picList);
                return;
            }
            File file = new File(picPath);
            if (!file.exists()){
                picList.remove(0);
                ossUpload(picList);
                return;
            }

            // The extension is taken from the last dot, e.g. photo.jpg gives .jpg. It stays empty
            // when the path is not a regular file.
            String exceptName = "";
            if (file.isFile()) {
                String singFile = file.getName();
                int index = singFile.lastIndexOf(".");
                exceptName = singFile.substring(index);
            }

            //按原来文件的后缀存储
            objectKey = env+ targetPath+orderSeq + "/" + System.currentTimeMillis() + exceptName;
            // onSuccess reads objectKey from the field. It still matches this request because the
            // next upload is started only from onSuccess.
            PutObjectRequest put = new PutObjectRequest(bucketName, objectKey, picPath);
            // 异步上传时可以设置进度回调
            put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                @Override
                public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                }
            });
            oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    // The stored url drops everything up to and including the first slash, e.g.
                    // key e/p/9/1000.jpg becomes p/9/1000.jpg. It replaces the first array entry
                    // equal to the local path.
                    String url = objectKey.substring(objectKey.indexOf("/") + 1, objectKey.length());
                    for (int i=0;i< returnVehiclePictures.length;i++){
                        if (picPath.equals(returnVehiclePictures[i])){
                            returnVehiclePictures[i]=url;
                            break;
                        }
                    }
                    // Removing the head and recursing makes the uploads strictly sequential, and
                    // the empty-queue branch ends the chain.
                    picList.remove(0);
                    ossUpload(picList);
                }
                @Override
                public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                    // A failure stops the chain: the queue is left as it is, nothing is submitted,
                    // and the dialog is closed.
                    view.showMessage("提交失败");
                    view.hideProgressDialog();
                    // 请求异常
                    if (clientException != null) {
                        clientException.printStackTrace();
                    }
                    if (serviceException != null) {
                        Log.e("ErrorCode", serviceException.getErrorCode());
                    }
                }
            });
        } else {
            // Reached only when every queued picture has been uploaded or skipped.
            uploadData();
        }
    }

    private void uploadData() {
         view.submitImg();
    }
    /**提交 临时还车图片*/
    public  void submitvoluntaryStop(String orderSeq,String addressInfo,String
            voluntaryStopReasonName,String voluntaryStopReasonCode) {
        buffer=new StringBuffer();
        // Each entry is followed by a comma, including the last, e.g. ["a","b"] becomes "a,b,".
        // returnVehiclePictures must already have been set by getSTStoken.
        for (int i = 0; i < returnVehiclePictures.length; i++) {
            buffer.append(returnVehiclePictures[i] + ",");
        }
        model.voluntaryStop(orderSeq,buffer.toString(),addressInfo,voluntaryStopReasonName,voluntaryStopReasonCode).compose(fragment.<HttpResult<Void>>bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<Void>>() {
                    @Override
                    protected void _onNext(HttpResult<Void> voidHttpResult) {
                        if (voidHttpResult.getCode()==0) {
                            view.showMessage("提交成功!");
                            // Files are deleted only after a code 0 result. The dialog is hidden
                            // after both the success and the message branches.
                            deleteFileFromPath(new File(directoryPath));
                            view.finshFragment();
                        }else {
                            view.showMessage(voidHttpResult.getMessage());
                        }
                        view.hideProgressDialog();
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        view.showMessage(message);
                        view.hideProgressDialog();
                    }
                });
    }

    /** 要删除图片文件夹里的文件*/
    public void deleteFileFromPath(File fromPath) {
        // list() returns null when the path is not a directory or cannot be read, which skips
        // deletion. Only direct entries are deleted; subfolders are not descended into.
        String[] paths = fromPath.list();
        if (null != paths && paths.length > 0) {
            for (int i = 0; i < paths.length; i++) {
                File file = new File(fromPath, paths[i]);
                file.delete();
            }
        }
    }
}
