package com.telnerex.module_user.mvp.view;

import com.telnerex.module_base.base.BaseView;

/**
 * 修改密码界面
 *
 */
public interface ModifyPasswordView extends BaseView {

    /**
     * 关闭当前页面
     */
    void finishFragment();
}
