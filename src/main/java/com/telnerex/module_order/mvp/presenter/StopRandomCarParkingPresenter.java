/*
 * Runs a photo submission chain. initOssData opens the progress dialog and requests an OSS client.
 * ossUpload then walks the picture array one slot at a time, uploading each local file and
 * overwriting its slot with the stored key. At the end of the array the title picks the request:
 * "拍照还车" submits the return photos and then reloads the current order before passing both to the
 * view, while any other title submits a temporary stop with the park details. Whichever step ends
 * the chain, on success or failure, closes the dialog opened at the start.
 */
package com.telnerex.module_order.mvp.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.sdk.android.oss.OSSClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.module_base.entity.OssBean;
import com.telnerex.module_base.pictureupload.OssClientCallBack;
import com.telnerex.module_base.pictureupload.PictureUploadCallback;
import com.telnerex.module_base.pictureupload.PictureUploadUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_order.fragment.StopRandomCarParkingPhotoFragment;
import com.telnerex.module_order.mvp.model.OrderModel;
import com.telnerex.module_order.mvp.model.TakePhotoModel;
import com.telnerex.module_order.mvp.view.StopRandomCarParkingView;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

import java.io.File;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Uploads the four return/stop photos to OSS, then submits them as a photo return or a temporary stop.
 */
public class StopRandomCarParkingPresenter extends BasePresenter<StopRandomCarParkingView> {
    private Context context;
    private OrderModel orderModel;
    private TakePhotoModel takePhotoModel;
    /**
     * Stays null unless the constructor received a StopRandomCarParkingPhotoFragment; the submit
     * and refresh calls bind to its lifecycle, so they need it set.
     */
    private StopRandomCarParkingPhotoFragment fragment;
    /**
     * Set by the OSS init callback and read by every upload that follows, so ossUpload must not
     * run before initSuccess.
     */
    private OssBean ossBean;
    private OSSClient oss;

    public StopRandomCarParkingPresenter(Context context, SupportFragment fragment) {
        this.context = context;
        orderModel = new OrderModel(context);
        takePhotoModel = new TakePhotoModel(context);
        if (fragment instanceof StopRandomCarParkingPhotoFragment) {
            this.fragment = (StopRandomCarParkingPhotoFragment) fragment;
        }
    }

    public void deleteFile(String filePath) {
        Tools.deleteFileFromPath(new File(filePath));
    }

    /**
     * Loads the image asynchronously and shows it with 15px rounded corners once it is decoded; a
     * failed load leaves the ImageView unchanged.
     */
    public void showUriImgae(String uriPath, final ImageView imageView, int i) {
        ImageLoader.getInstance().loadImage(uriPath, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String s, View v, Bitmap bitmap) {
                RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
                drawable.getPaint().setAntiAlias(true);
                drawable.setCornerRadius(15.0f);
                imageView.setImageDrawable(drawable);
            }
        });
    }

    /**
     * Local files are uploaded and their slots replaced by the object key; other slots are sent as they are.
     */
    public void initOssData(final String[] pictures, final String title, final String orderSeq, final String parkAddress,
                            final String parkNumber, final String parkAmount) {
        if (view != null) {
            view.showProgressDialog("上传中...");
        }
        PictureUploadUtils.initOss(context, "3", new OssClientCallBack() {
            @Override
            public void initSuccess(OssBean bean, OSSClient client) {
                ossBean = bean;
                oss = client;
                // Uploading starts at slot 0, and only once the client exists.
                ossUpload(pictures, 0, title, orderSeq, parkAddress, parkNumber, parkAmount);
            }

            @Override
            public void initFail(String result) {
                if (view != null) {
                    view.hideProgressDialog();
                    view.showMessage("上传失败!");
                }
            }
        });
    }

    private void ossUpload(final String[] pictures, final int index, final String title, final String orderSeq,
                           final String parkAddress, final String parkNumber, final String parkAmount) {
        // Past the last slot every file has been handled, so the collected entries are submitted;
        // an empty array reaches this point at once.
        if (index >= pictures.length) {
            if ("拍照还车".equals(title)) {
                submitReturnCarPhoto(orderSeq, join(pictures));
            } else {
                submitvoluntaryStop(orderSeq, parkAddress, parkNumber, parkAmount, pictures);
            }
            return;
        }
        File file = pictures[index] == null ? null : new File(pictures[index]);
        // Null slots and paths that are not existing regular files are not uploaded; they are
        // passed on unchanged.
        if (file == null || !file.isFile()) {
            ossUpload(pictures, index + 1, title, orderSeq, parkAddress, parkNumber, parkAmount);
            return;
        }
        String name = file.getName();
        // The suffix keeps the file's extension with its dot, so "p.jpg" gives ".jpg"; a name
        // without a dot gets no suffix.
        String suffix = name.lastIndexOf(".") >= 0 ? name.substring(name.lastIndexOf(".")) : "";
        // The key is built from the env, the target path, the order number and a millisecond
        // timestamp, so all photos of one order share one folder.
        final String objectKey = ossBean.getEnv() + ossBean.getTargetPath() + orderSeq + "/" + System.currentTimeMillis() + suffix;
        PictureUploadUtils.uploadToOssClient(oss, ossBean.getBucketName(), objectKey, pictures[index], new PictureUploadCallback() {
            @Override
            public void onSuccess() {
                // The slot keeps the key without its first segment, so "dev/park/S1/99.jpg"
                // becomes "park/S1/99.jpg". Changing the caller's array in place is how the final
                // submit sees the keys.
                pictures[index] = objectKey.substring(objectKey.indexOf("/") + 1);
                // The next slot starts only after this upload succeeds, so uploads run one at a
                // time in array order.
                ossUpload(pictures, index + 1, title, orderSeq, parkAddress, parkNumber, parkAmount);
            }

            @Override
            public void onFailure() {
                // A failed upload ends the chain: later slots are not uploaded and nothing is
                // submitted.
                if (view != null) {
                    view.hideProgressDialog();
                    view.showMessage("上传失败!");
                }
            }
        });
    }

    /**
     * Each non-null slot is followed by a comma, including the last one: {"a", null, "b"} gives
     * "a,b," and an all-null array gives "".
     */
    private String join(String[] pictures) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < pictures.length; i++) {
            if (pictures[i] != null) {
                buffer.append(pictures[i] + ",");
            }
        }
        return buffer.toString();
    }

    /** 提交临时停车图片 */
    public void submitvoluntaryStop(String orderSeq, String parkAddress, String parkNumber, String parkAmount, String[] pictures) {
        if (view != null) {
            view.showProgressDialog("");
        }
        takePhotoModel.voluntaryStop(orderSeq, join(pictures), parkAddress, parkNumber, parkAmount)
                .compose(fragment.<HttpResult<Void>>bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<Void>>() {
                    @Override
                    protected void _onNext(HttpResult<Void> result) {
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                        // Code 0 is success, and the view closes the fragment with the server
                        // message; any other code shows the message and the screen stays open.
                        if (result.getCode() == 0) {
                            view.finshFragment(result.getMessage());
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

    /**
     * The dialog stays open on success, because refreshOrder still has to load the order and
     * closes it.
     */
    private void submitReturnCarPhoto(String orderSeq, final String pictures) {
        takePhotoModel.submitReturnVehiclePicture(orderSeq, pictures)
                .compose(fragment.<HttpResult<Void>>bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<Void>>() {
                    @Override
                    protected void _onNext(HttpResult<Void> result) {
                        if (result.getCode() == 0) {
                            // Success leads to an order reload rather than a view callback, so the
                            // view receives the fresh order together with the keys.
                            refreshOrder(pictures);
                        } else if (view != null) {
                            view.hideProgressDialog();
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

    private void refreshOrder(final String pictures) {
        // An empty argument asks for the current order; pictures is the joined key string and is
        // passed through to the view unchanged.
        orderModel.queryCurrentOrderInfo("").compose(fragment.<HttpResult<OrderInfo>>bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<OrderInfo>>() {
                    @Override
                    protected void _onNext(HttpResult<OrderInfo> result) {
                        if (view == null) {
                            return;
                        }
                        view.hideProgressDialog();
                        if (result.getCode() == 0) {
                            view.submitReturnCarPhoto(result.getData(), pictures);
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
