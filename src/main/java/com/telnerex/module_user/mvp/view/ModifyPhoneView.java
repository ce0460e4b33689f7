package com.telnerex.module_user.mvp.view;

import com.telnerex.module_base.base.BaseView;

/**
 * 验证手机号界面
 *
 */
public interface ModifyPhoneView extends BaseView {

    /**
     * 验证成功进入修改手机号页面
     */
    void checkSuccess();

    /**
     * 跳转到登录界面
     */
    void toLogin();
}
