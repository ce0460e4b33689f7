package com.telnerex.module_user.mvp.view;

import com.telnerex.module_base.base.BaseView;

/**
 * 输入密码界面
 *
 */
public interface InputPasswordView extends BaseView {

    /**
     * 操作成功跳转页面
     */
    void succeed();
}
