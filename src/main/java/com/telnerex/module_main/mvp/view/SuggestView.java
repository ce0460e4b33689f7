/*
 * Callbacks for feedback: the submission result, the upload result and an intent to open photo
 * capture.
 */
package com.telnerex.module_main.mvp.view;

import android.content.Intent;

import com.telnerex.mylibrary.net.mode.HttpResult;

public interface SuggestView {
    void submitSuggestSuccess(HttpResult<Integer> res);

    void suggestFileUploadSuccess(HttpResult<String> res);

    //跳转到拍照
    void startActivityTakePhoto(Intent dataIntent);
}
