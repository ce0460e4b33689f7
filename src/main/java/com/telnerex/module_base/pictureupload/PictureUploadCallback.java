/*
 * Tells whether an OSS upload succeeded or failed, giving no details.
 */
package com.telnerex.module_base.pictureupload;

/**
 * description:上传图片结果回调
 */
public interface PictureUploadCallback {
    void onSuccess();
    void onFailure();
}
