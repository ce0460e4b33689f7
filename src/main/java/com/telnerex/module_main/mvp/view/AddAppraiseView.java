/*
 * Callbacks that tell the appraisal screen to go to login, confirm a comment, open photo capture,
 * or take an upload result.
 */
package com.telnerex.module_main.mvp.view;

import android.content.Intent;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.mylibrary.net.mode.HttpResult;

public interface AddAppraiseView extends BaseView {

    void toLogin();

    void commentSuccess();

    void startActivityTakePhoto(Intent intent);

    void suggestFileUploadSuccess(HttpResult<String> res);
}
