/*
 * onProgress pairs currentLength with totalLength and a percent; onFail gives only a code and a
 * message.
 */
package com.telnerex.mylibrary.net.callback;

/**
 * 上传进度和上传失败回调
 */
public interface UCallback {

    void onProgress(long currentLength, long totalLength, float percent);

    void onFail(int code, String message);
}
