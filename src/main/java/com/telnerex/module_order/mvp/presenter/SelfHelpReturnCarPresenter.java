/*
 * Handles the photo step of a vehicle return: it splits the chosen photo paths into local files
 * and paths with no file behind them, uploads the local files one at a time to OSS, and submits
 * one comma-separated path list for the order. It then reloads the current order so the view can
 * close with it. filterPhoto is the entry point; it stores the order sequence and fills the two
 * lists that initOssData, ossUpload and submitReturnCarPhoto read later, while uploadUrl gathers
 * results across the chain of callbacks. With no local files it skips uploading and submitting and
 * goes straight to the reload.
 */
package com.telnerex.module_order.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.OSSClient;
import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.module_base.entity.OssBean;
import com.telnerex.module_base.pictureupload.OssClientCallBack;
import com.telnerex.module_base.pictureupload.PictureUploadCallback;
import com.telnerex.module_base.pictureupload.PictureUploadUtils;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_order.fragment.SelfHelpReturnCarFragment;
import com.telnerex.module_order.mvp.model.OrderModel;
import com.telnerex.module_order.mvp.view.SelfHelpReturnCarView;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SelfHelpReturnCarPresenter extends BasePresenter<SelfHelpReturnCarView> {

    private Context context;
    private OrderModel orderModel;
    /**
     * Sent to queryCurrentOrderInfo; set to the empty string in the constructor and never changed
     * in this class.
     */
    private String duid;
    private SelfHelpReturnCarFragment selfHelpReturnCarFragment;
    private OssBean ossBean;
    private OSSClient oss;
    private String orderSeq;

    /**
     * Gathers uploaded object paths, each followed by a comma; initOssData creates it only when
     * OSS setup succeeds, so ossUpload must not run before that.
     */
    private StringBuffer uploadUrl = null;
    /**
     * Paths from filterPhoto that exist as files on disk; this list is the one passed on for
     * upload.
     */
    private List<String> localPhotoList = new ArrayList<>();
    /**
     * Paths with no file behind them, submitted as they are after the uploaded ones.
     */
    private List<String> urlPhotoList = new ArrayList<>();

    public SelfHelpReturnCarPresenter(Context context, SelfHelpReturnCarFragment selfHelpReturnCarFragment) {
        this.context = context;
        this.selfHelpReturnCarFragment = selfHelpReturnCarFragment;
        orderModel = new OrderModel(context);
        duid = "";
    }

    @Override
    public void detach() {
        super.detach();
    }

    /**
     * create mkdir
     */

    public void creatDir(String dirPath) {
        File file = new File(dirPath);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * 删除文件
     *
     * @param filePath
     */
    public void deleteFile(String filePath) {
        File file = new File(filePath);

        Tools.deleteFileFromPath(file);
    }



    /**
     * 筛选本地图片与已上传图片
     *
     * @param currentPhotoPath
     */

    public void filterPhoto(List<String> currentPhotoPath, String seq) {
        // Both lists are cleared first so repeated calls don't pile up paths; a null list returns
        // after clearing, so nothing is uploaded or reloaded.
        this.orderSeq = seq;
        localPhotoList.clear();
        urlPhotoList.clear();
        if (currentPhotoPath == null) {
            return;
        }

        String path = "";
        for (int i = 0; i < currentPhotoPath.size(); i++) {
            path = currentPhotoPath.get(i);
            // Empty entries are dropped; each other path is sorted by whether a file exists there,
            // so a saved photo goes to localPhotoList and a path with no file goes to
            // urlPhotoList.
            if (!TextUtils.isEmpty(path)) {
                File file = new File(path);
                boolean isExists = file.exists();
                if (isExists) {
                    localPhotoList.add(path);
                } else {
                    urlPhotoList.add(path);
                }
            }
        }
        // With no local files nothing is submitted; the order is reloaded directly.
        if (localPhotoList.size() > 0) {
            initOssData(localPhotoList);
        } else {
            refreshOrder();
        }

    }


    /**
     * 初始化oss
     */
    public void initOssData(final List<String> PhotoPath) {
        if (PhotoPath == null){return;}
        if (view != null){
        view.showProgressDialog("上传中...");}
        PictureUploadUtils.initOss( context,"6", new OssClientCallBack() {
            @Override
            public void initSuccess(OssBean ossBean, OSSClient oss) {
                // A new buffer is started for each upload run, and the OSS settings and client are
                // stored for ossUpload before the first file is sent.
                uploadUrl = new StringBuffer();
                SelfHelpReturnCarPresenter.this.ossBean = ossBean;
                SelfHelpReturnCarPresenter.this.oss = oss;
                ossUpload(PhotoPath);

            }

            @Override
            public void initFail(String result) {
                if (view != null){
                view.hideProgressDialog();
               view. showMessage("上传失败!");}
            }
        });

    }

    /**
     * 上传图片
     */
    public void ossUpload(final List<String> photoPath) {

        // Recursion ends when the list is empty; the paths gathered in uploadUrl are then
        // submitted.
        if (photoPath.size() <= 0){
            submitReturnCarPhoto(orderSeq,uploadUrl.toString());
            return;
        }
            // The list is consumed from its front, with each step removing its head before
            // recursing, so the caller's list (localPhotoList from filterPhoto) ends up emptied.
            final String path = photoPath.get(0);
            if (TextUtils.isEmpty(path)){
                photoPath.remove(0);
                ossUpload(photoPath);
                return;
            }
            File uploadFile = new File(path);
            boolean isExists = uploadFile.exists();
            // A path with no file behind it is not uploaded but copied into uploadUrl as it is.
            if (!isExists) {
                photoPath.remove(0);
                if (path != null) {
                    uploadUrl.append(path+",");
                }
                ossUpload(photoPath);
                return;
            }

            String suffix = "";
            // The suffix is the file's extension with its dot, e.g. photo.jpg gives .jpg; a name
            // without a dot gives none.
            if (uploadFile.isFile() && uploadFile.getName().lastIndexOf(".") >= 0) {
                suffix = uploadFile.getName().substring(uploadFile.getName().lastIndexOf("."));
            }
        String uid = ApiUtils.getAuthId(context);
        // The key joins env, target path, user id, a slash, the current time in milliseconds and
        // the suffix, so each upload's key differs by its time.
        final String objectKey = ossBean.getEnv() + ossBean.getTargetPath() + uid + "/" + System.currentTimeMillis() + suffix;
            PictureUploadUtils.uploadToOssClient(oss, ossBean.getBucketName(), objectKey, path, new PictureUploadCallback() {
                @Override
                public void onSuccess() {
                    // The head is removed only after success; then the key without everything up
                    // to its first slash is stored, e.g. key a/b/1.jpg becomes b/1.jpg, and the
                    // next file is uploaded.
                    photoPath.remove(0);
                    //获取oss上的path
                    String ossPath = objectKey.substring(objectKey.indexOf("/") + 1, objectKey.length());

                    uploadUrl.append(ossPath+",");

                    ossUpload(photoPath);
                }

                @Override
                public void onFailure() {
                    // A failure stops the chain: the paths left stay in the list and nothing is
                    // submitted.
                    if (view != null){
                    view.hideProgressDialog();
                    view.showMessage("上传失败!");}
                }
            });
        }


    /**
     * photoUrl already ends with a comma when it is not empty, and each other path adds its own,
     * e.g. uploaded x.jpg plus existing y.jpg gives x.jpg,y.jpg, with a trailing comma.
     */
    public void submitReturnCarPhoto(String orderSeq, String photoUrl) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(photoUrl);
        if (urlPhotoList.size() > 0){
            for (int i = 0;i < urlPhotoList.size();i++){
                stringBuffer.append(urlPhotoList.get(i)+",");
            }
        }
        // On success the dialog stays up; refreshOrder hides it once the order reload answers.
        orderModel.submitReturnVehiclePicture(orderSeq,stringBuffer.toString(),1).compose(selfHelpReturnCarFragment.<HttpResult<Void>>bindToLifecycle()).subscribe(new RxSubscribe<HttpResult<Void>>(){
            @Override
            protected void _onNext(HttpResult<Void> voidHttpResult) {
                // Only code 0 counts as success; any other code hides the dialog and shows the
                // server message.
                if (voidHttpResult != null && voidHttpResult.getCode() == 0) {
                    refreshOrder();
                } else {
                    if (view != null){
                    view.hideProgressDialog();
                    view.showMessage(voidHttpResult.getMessage());}
                }
            }

            @Override
            protected void _onError(int code, String message) {
                if (view != null) {
                    view.showMessage(message);
                    view.hideProgressDialog();
                }
            }
        });

    }

    /**
     * Reloads the current order for duid and hides the dialog on any answer; only code 0 passes
     * the order to finishFragment, so other codes and errors leave the screen open with no
     * message.
     */
    private void refreshOrder() {
        orderModel.queryCurrentOrderInfo(duid).compose(selfHelpReturnCarFragment.<HttpResult<OrderInfo>>bindToLifecycle()).subscribe(new RxSubscribe<HttpResult<OrderInfo>>() {
            @Override
            protected void _onNext(HttpResult<OrderInfo> orderInfoHttpResult) {
                if (view != null){
                    view.hideProgressDialog();}
                if (orderInfoHttpResult != null&&orderInfoHttpResult.getCode()==0){
                    if (view != null){
                    OrderInfo orderInfo = orderInfoHttpResult.getData();
                    view.finishFragment(orderInfo);
                    }
                }

            }

            @Override
            protected void _onError(int code, String message) {
                if (view != null){
                    view.hideProgressDialog();
                }
            }
        });
    }
}
