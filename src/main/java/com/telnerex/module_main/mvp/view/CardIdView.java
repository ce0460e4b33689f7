/*
 * Callbacks for identity document certification: login redirect, successful image upload with a
 * list of strings, upload failure and submission success.
 */
package com.telnerex.module_main.mvp.view;

import com.telnerex.module_base.base.BaseView;

import java.util.List;

/****************************
 * 功能说明：身份认证
 *****************************/
public interface CardIdView extends BaseView {

    void toLogin();

    /**
     * 上传图片结果 成功
     * @param list
     */
    void upLoadSuccess(List<String> list);

    /**
     * 上传图片 失败
     */
    void uploadFail();

    /**
     * 提交成功
     */
    void submitSuccess();
}
