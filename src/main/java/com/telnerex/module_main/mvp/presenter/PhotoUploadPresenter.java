/*
 * Shared flow for taking or picking one photo and uploading it. takePhoto builds a camera intent
 * that writes to temp.jpg in the given directory and passes it to the subclass through
 * startActivityTakePhoto. activityResult later works out the image path from a gallery result or
 * the camera file, then uploads it through ExHttp. A non-null reply goes to the subclass's
 * uploaded while a view is attached; failures show a toast. Subclasses supply the two abstract
 * hooks.
 */
package com.telnerex.module_main.mvp.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.mylibrary.logger.AppLog;
import com.telnerex.mylibrary.net.ExHttp;
import com.telnerex.mylibrary.net.callback.ApiCallback;
import com.telnerex.mylibrary.net.callback.UCallback;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.util.AppInfoUtil;
import com.telnerex.mylibrary.util.ToastUtil;

import java.io.File;

/** Base of the presenters that take or pick one photo and upload it to the file service. */
public abstract class PhotoUploadPresenter<V> extends BasePresenter<V> {

    /**
     * activityResult acts only on these two request codes, so the screen that launches the gallery
     * or camera must use the same values.
     */
    private static final int CHOOSE_PICTURE = 1000;
    private static final int REQUEST_CAMERA = 1001;

    protected Context context;

    /**
     * Package-private, so only presenters in this package can call it as a super constructor.
     */
    PhotoUploadPresenter(Context context) {
        this.context = context;
    }

    public void takePhoto(String directoryPath) {
        // The file name is fixed, so each capture overwrites the earlier temp.jpg in that
        // directory.
        File file = new File(directoryPath, "temp.jpg");
        Uri uri = Build.VERSION.SDK_INT >= 24
                ? FileProvider.getUriForFile(context, AppInfoUtil.getAppPackageName(context) + ".fileProvider", file)
                : Uri.fromFile(file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Lets the camera app write the picture to the content Uri.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityTakePhoto(intent);
    }

    /**
     * The upload path comes from the returned content Uri for CHOOSE_PICTURE, and from
     * imageFileLocation as given for REQUEST_CAMERA.
     */
    public void activityResult(int requestCode, int resultCode, Intent data, String imageFileLocation, Uri imageUri) {
        // A cancelled or failed pick returns before anything is uploaded.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        String path;
        // A gallery result with no data Uri fails this test and also the camera test, so it
        // reaches the final else and is ignored.
        if (requestCode == CHOOSE_PICTURE && data != null && data.getData() != null) {
            path = Tools.getImageAbsolutePath(context, data.getData());
        } else if (requestCode == REQUEST_CAMERA) {
            path = imageFileLocation;
        } else {
            return;
        }
        ExHttp.UPLOAD("api/base/fileUpload" + Tools.getSign1(context), new UCallback() {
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
                .addFile("file", new File(path))
                .addType(0)
                .addHeaders(ApiUtils.getApiGlobalHeaders(context))
                .tag("upload")
                .request(new ApiCallback<HttpResult<String>>() {
                    @Override
                    public void onSuccess(HttpResult<String> result) {
                        // A null reply is dropped, and a detached view skips the subclass hook, so
                        // uploaded always gets a non-null result with a view present.
                        if (result != null && view != null) {
                            uploaded(result);
                        }
                    }

                    @Override
                    public void onFail(HttpResult<String> failResult) {
                        ToastUtil.showToast("请求超时");
                    }

                    @Override
                    public void onError(int errorCode, String error) {
                        ToastUtil.showToast(error);
                    }
                });
    }

    protected abstract void startActivityTakePhoto(Intent intent);

    protected abstract void uploaded(HttpResult<String> result);
}
